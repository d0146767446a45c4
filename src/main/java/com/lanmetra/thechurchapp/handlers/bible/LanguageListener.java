package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Stores the parsed languagetoload element value as the handler's language, through ParseUtils.
 */
class LanguageListener implements EndTextElementListener {

	final BibleParser outerParser;
	final BibleHandler pi;
	
	LanguageListener(BibleParser outerParser, BibleHandler pi) {
		this.outerParser = outerParser;
		this.pi = pi;
	}
	
	@Override
	public void end(String value) {
		pi.language = ParseUtils.parseString("BibleParser", value);
	}
}
