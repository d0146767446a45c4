package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Stores the optional audiodisplayurl element value as the handler's audioDisplayUrl, through
 * ParseUtils.
 */
class AudioUrlListener implements EndTextElementListener {

	final BibleParser outerParser;
	final BibleHandler pi;
	
	AudioUrlListener(BibleParser outerParser, BibleHandler pi) {
		this.outerParser = outerParser;
		this.pi = pi;
	}
	
	@Override
	public void end(String value) {
		pi.audioDisplayUrl = ParseUtils.parseString("BibleParser", value);
	}
}
