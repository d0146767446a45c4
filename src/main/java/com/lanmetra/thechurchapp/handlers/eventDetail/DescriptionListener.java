/*
 * Once the description element ends, stores its text in the handler's description through
 * ParseUtils.parseOptionalText, and EventDetailView shows that value as it is.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class DescriptionListener implements EndTextElementListener {

	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	DescriptionListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.description = ParseUtils.parseOptionalText("EventDetailParser", body); }
	
}
