/*
 * Writes the secondary item's handler text into the detail parser's handlerName, the same field
 * the primary item listeners write.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets handlerName unconditionally, so it replaces any value an if-unset listener stored.
 */
class SecondaryItemHandlerAndroidListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	SecondaryItemHandlerAndroidListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.handlerName = body;
	}
}
