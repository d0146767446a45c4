/*
 * Parses the signup element with ParseUtils.parseUrl into the handler's signupUrl, and
 * EventDetailView hides the signup button while that URL is null.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class SignupUrlListener implements EndTextElementListener {
	
	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	SignupUrlListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.signupUrl = ParseUtils.parseUrl("EventDetailParser", body); }
	
}
