/*
 * When a SAX text element ends, stores its raw text as the handler's category, with no ParseUtils
 * processing, unlike the title and description.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

class CategoryListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final MediaDetailHandler handler;
	
	CategoryListener(MediaDetailParser owner, MediaDetailHandler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.category = body;
	}
}
