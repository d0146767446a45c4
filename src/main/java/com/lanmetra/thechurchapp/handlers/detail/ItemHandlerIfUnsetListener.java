/*
 * Acts as a fallback source of the detail parser's handler name. It writes the element text only
 * when no handler name has been recorded yet.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Fills handlerName only while null, so a primary value wins in either order.
 */
class ItemHandlerIfUnsetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	ItemHandlerIfUnsetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.handlerName == null)
			owner.handlerName = body;
	}
}
