package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Passes the chaptertoload value to setBookAndChapter, which fills both bookName and chapter on
 * the handler.
 */
class ChapterListener implements EndTextElementListener {
	
	final BibleParser outerParser;
	final BibleParser parser;
	final BibleHandler pi;
	
	ChapterListener(BibleParser outerParser, BibleParser parser, BibleHandler pi) {
		this.outerParser = outerParser;
		this.parser = parser;
		this.pi = pi;
	}
	
	@Override
	public void end(String value) {
		parser.setBookAndChapter(pi, ParseUtils.parseString("BibleParser", value));
	}
}
