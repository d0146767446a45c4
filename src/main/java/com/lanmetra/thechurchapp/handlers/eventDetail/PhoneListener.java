/*
 * Stores the tel element's text, through parseOptionalText, as the handler's phone, which decides
 * which phone button the view shows and supplies its label.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class PhoneListener implements EndTextElementListener {

	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	PhoneListener(EventDetailParser parser, EventDetailHandler handler) { 
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.phone = ParseUtils.parseOptionalText("EventDetailParser", body); }
	
}
