/*
 * Forwards a download-button click to the detail fragment it was built with. The clicked view is
 * not used.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

/**
 * Routes clicks on this button to the fragment's onDownloadClicked.
 */
class DownloadClickListener implements View.OnClickListener
{
	final MediaDetailFragment owner;
	
	DownloadClickListener(MediaDetailFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onDownloadClicked();
	}
}
