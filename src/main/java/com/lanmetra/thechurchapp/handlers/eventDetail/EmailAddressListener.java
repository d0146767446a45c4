/*
 * Stores the emailaddress element's text, through parseOptionalText, as the handler's email, whose
 * null or non-null value later decides which contact buttons EventDetailView shows.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class EmailAddressListener implements EndTextElementListener {
	
	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	EmailAddressListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.email = ParseUtils.parseOptionalText("EventDetailParser", body); }
	
}
