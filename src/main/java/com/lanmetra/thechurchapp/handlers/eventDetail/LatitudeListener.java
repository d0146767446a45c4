/*
 * Parses the latitude element with ParseUtils.parseDouble into handler.location. This works
 * because the handler's constructor always creates the location first.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LatitudeListener implements EndTextElementListener {

final EventDetailParser parser;
final EventDetailHandler handler;
	
	LatitudeListener(EventDetailParser parser, EventDetailHandler handler) { 
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.location.setLatitude(ParseUtils.parseDouble("EventDetailParser", body)); }
	
}
