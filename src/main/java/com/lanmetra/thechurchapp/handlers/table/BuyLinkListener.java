/*
 * Stores the text of the buy link element as the browserUrl of the shared SharingData once that
 * element ends. The text first passes through ParseUtils.parse, tagged with the parser's name.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.ParseUtils;

class BuyLinkListener implements EndTextElementListener {
	final PhotoDetailParser parser;
	final SharingData sharing;
	
	BuyLinkListener(PhotoDetailParser parser, SharingData sharing) { this.parser = parser; this.sharing = sharing; }
	
	@Override
	public void end(String result) {
		sharing.browserUrl = ParseUtils.parse("PhotoDetailParser", result);
	}
}
