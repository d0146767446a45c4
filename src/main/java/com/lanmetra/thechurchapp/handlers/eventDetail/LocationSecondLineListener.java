/*
 * Passes the secondline element's text, through parseOptionalText, to
 * handler.location.addAddressLine, the same call LocationFirstLineListener makes for the first
 * line.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LocationSecondLineListener implements EndTextElementListener {

	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	LocationSecondLineListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.location.addAddressLine(ParseUtils.parseOptionalText("EventDetailParser", body)); }
	
}
