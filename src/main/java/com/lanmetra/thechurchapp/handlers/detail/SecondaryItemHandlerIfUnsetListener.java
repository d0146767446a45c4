/*
 * Writes the secondary item's handler text into handlerName only while that shared field is null.
 * Any value already stored is kept, even an empty string.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Fills handlerName only while null; the commit listeners reset it per item.
 */
class SecondaryItemHandlerIfUnsetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	SecondaryItemHandlerIfUnsetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.handlerName == null) {
			owner.handlerName = body;
		}
	}
}
