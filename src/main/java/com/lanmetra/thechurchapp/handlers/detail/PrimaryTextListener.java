package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets handlerName unconditionally, overriding any value a fallback listener stored earlier.
 */
class PrimaryTextListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	PrimaryTextListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.handlerName = body;
	}
}
