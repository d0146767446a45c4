/*
 * Stores the languagetoload element's text, after ParseUtils.parseString, in the handler's
 * language field, which later fills the chapter and playlist addresses.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LanguageListener implements EndTextElementListener {

	final BibleParser outerParser;
	final BibleHandler handler;
	
	LanguageListener(BibleParser outerParser, BibleHandler handler) {
		this.outerParser = outerParser;
		this.handler = handler;
	}
	
	@Override
	public void end(String value) {
		handler.language = ParseUtils.parseString("BibleParser", value);
	}
}
