/*
 * Sets the location name through parseOptionalText. The view falls back to a string resource when
 * the name is empty, and may hide the location block when it is null.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LocationNameListener implements EndTextElementListener {
	
	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	LocationNameListener(EventDetailParser parser, EventDetailHandler handler) { 
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.location.name = ParseUtils.parseOptionalText("EventDetailParser", body); }
	
}
