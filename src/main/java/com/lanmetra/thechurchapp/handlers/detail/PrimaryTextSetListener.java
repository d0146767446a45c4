package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets handlerName unconditionally, so it replaces any value an if-unset listener stored.
 */
class PrimaryTextSetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	PrimaryTextSetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.handlerName = body;
	}
}
