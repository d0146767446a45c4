package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.ParseUtils;

class TwitterLinkListener implements EndTextElementListener {
	final PhotoDetailParser parser;
	final SharingData sharing;
	
	TwitterLinkListener(PhotoDetailParser aThis, SharingData sharing2) { parser = aThis; sharing = sharing2; }
	
	@Override
	public void end(String result) {
		// The link text goes through ParseUtils before being stored, unlike the post, subject and
		// body fields.
		sharing.attachedUrl = ParseUtils.parse("PhotoDetailParser", result);
	}
}
