/*
 * Stores the text of the audiodisplayurl element, after ParseUtils.parseString, in the handler's
 * audioDisplayUrl field when that element ends during a BibleParser run.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class AudioUrlListener implements EndTextElementListener {

	final BibleParser outerParser;
	final BibleHandler handler;
	
	AudioUrlListener(BibleParser outerParser, BibleHandler handler) {
		this.outerParser = outerParser;
		this.handler = handler;
	}
	
	@Override
	public void end(String value) {
		handler.audioDisplayUrl = ParseUtils.parseString("BibleParser", value);
	}
}
