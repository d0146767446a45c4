/*
 * Stores the versiontoload element's text, after ParseUtils.parseString, in the handler's version
 * field, which becomes the second piece of the chapter and playlist addresses.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class VersionListener implements EndTextElementListener {

	final BibleParser outerParser;
	final BibleHandler handler;
	
	VersionListener(BibleParser outerParser, BibleHandler handler) {
		this.outerParser = outerParser;
		this.handler = handler;
	}
	
	@Override
	public void end(String value) {
		handler.version = ParseUtils.parseString("BibleParser", value);
	}
}
