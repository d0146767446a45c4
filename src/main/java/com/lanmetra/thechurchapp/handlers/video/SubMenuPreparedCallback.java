/*
 * Reacts to a prepared submenu by looking up the VideoHandler singleton and its controller on each
 * call, since either may be null.
 */
package com.lanmetra.thechurchapp.handlers.video;

import com.lanmetra.widgets.SubMenuPreparedListener;

final class SubMenuPreparedCallback implements SubMenuPreparedListener {

	@Override
	public void onPrepared()
	{
		// Once the share submenu is prepared, the pending auto-hide of the controls is cancelled.
		VideoHandler handler = VideoHandler.getInstance();
		if (handler != null && handler.videoController != null)
		{
			handler.videoController.cancelHide();
		}
	}

}
