/*
 * Callback for popup item clicks; returning true keeps the popup open.
 */
package com.lanmetra.widgets;

public interface PopupItemClickListener {
	public boolean onPopupItemClick(PopupListWindow popup, PopupItem item);
};
