package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets linkUrl unconditionally, so it replaces any value an if-unset listener stored.
 */
class SecondaryTextSetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	SecondaryTextSetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.linkUrl = body;
	}
}
