/*
 * Records the text of one item element as the detail parser's handler name. It writes straight
 * into the parser's shared field during a SAX pass.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets handlerName unconditionally, overriding any value a fallback listener stored earlier.
 */
class ItemHandlerAndroidListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	ItemHandlerAndroidListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.handlerName = body;
	}
}
