/*
 * When a SAX text element ends, runs its text through ParseUtils.parseText with the
 * "MediaDetailParser" tag and stores the result as the handler's description.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class HandlerDescriptionListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final MediaDetailHandler handler;
	
	HandlerDescriptionListener(MediaDetailParser owner, MediaDetailHandler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void end(String body) {
		handler.description = ParseUtils.parseText("MediaDetailParser", body);
	}
}
