package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Stores the parsed versiontoload element value as the handler's version, through ParseUtils.
 */
class VersionListener implements EndTextElementListener {

	final BibleParser outerParser;
	final BibleHandler pi;
	
	VersionListener(BibleParser outerParser, BibleHandler pi) {
		this.outerParser = outerParser;
		this.pi = pi;
	}
	
	@Override
	public void end(String value) {
		pi.version = ParseUtils.parseString("BibleParser", value);
	}
}
