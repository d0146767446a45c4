/*
 * Parses the twitter url element with ParseUtils.parseUrl into SharingData.attachedUrl on the
 * shared sharing object, which reaches the handler once the sharing element closes.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.ParseUtils;

class TwitterUrlListener implements EndTextElementListener {

final EventDetailParser parser;
final SharingData sharing;
	
	TwitterUrlListener(EventDetailParser parser, SharingData sharing) {
		this.parser = parser;
		this.sharing = sharing;
	}

	@Override
	public void end(String body) { sharing.attachedUrl = ParseUtils.parseUrl("EventDetailParser", body); }
	
}
