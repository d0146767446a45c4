/*
 * Once the SAX parser reaches the end of the date element, stores its text in the handler's date
 * field through ParseUtils.parseText.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class DateListener implements EndTextElementListener {

	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	DateListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.date = ParseUtils.parseText("EventDetailParser", body); }
	
}
