/*
 * Copies the twitter post element's raw text into SharingData.text on the shared sharing object,
 * which SharingEndListener attaches to the handler.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

class TwitterPostListener implements EndTextElementListener {

final EventDetailParser parser;
final SharingData sharing;
	
	TwitterPostListener(EventDetailParser parser, SharingData sharing) {
		this.parser = parser;
		this.sharing = sharing;
	}

	@Override
	public void end(String body) { sharing.text = body; }
	
}
