/*
 * When the chaptertoload element ends, passes its text through ParseUtils.parseString to the
 * parser, which splits it into the handler's book name and chapter.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class ChapterListener implements EndTextElementListener {
	
	final BibleParser outerParser;
	final BibleParser parser;
	final BibleHandler handler;
	
	ChapterListener(BibleParser outerParser, BibleParser parser, BibleHandler handler) {
		this.outerParser = outerParser;
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String value) {
		parser.setBookAndChapter(handler, ParseUtils.parseString("BibleParser", value));
	}
}
