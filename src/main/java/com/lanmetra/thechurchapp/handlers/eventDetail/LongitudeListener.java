/*
 * Parses the longitude element with ParseUtils.parseDouble into handler.location. This relies on
 * the location the handler's constructor creates.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LongitudeListener implements EndTextElementListener {
	
final EventDetailParser parser;
final EventDetailHandler handler;
	
	LongitudeListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.location.setLongitude(ParseUtils.parseDouble("EventDetailParser", body)); }
	
}
