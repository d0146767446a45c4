/*
 * Once the title element ends, stores its text in the handler's title through
 * ParseUtils.parseText, and the view shows that title unchanged.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class TitleListener implements EndTextElementListener {
	
	final EventDetailParser parser;
	final EventDetailHandler handler;
	
	TitleListener(EventDetailParser parser, EventDetailHandler handler) {
		
		this.parser = parser;
		this.handler = handler;
		
	}

	@Override
	public void end(String body) { handler.title = ParseUtils.parseText("EventDetailParser", body); }
	
}
