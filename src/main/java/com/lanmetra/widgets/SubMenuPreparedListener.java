package com.lanmetra.widgets;

/**
 * Interface definition for callback when the submenu is prepared
 */
public interface SubMenuPreparedListener {
	/**
	 * Called before the share entries are added to the submenu.
	 */
	public void onPrepared();
}
