/*
 * When the sharing element closes, attaches the SharingData filled by the twitter, facebook and
 * email listeners to the handler. Without that element handler.sharing stays null, and the view
 * hides its sharing section.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

class SharingEndListener implements EndElementListener {
	
	final EventDetailParser parser;
	final EventDetailHandler handler;
	final SharingData sharing;
	
	SharingEndListener(EventDetailParser parser, EventDetailHandler handler, SharingData sharing) {
		
		this.parser = parser;
		this.handler = handler;
		this.sharing = sharing;
		
	}

	@Override
	public void end() { 
		
		handler.sharing = sharing; 
		
	}

}
