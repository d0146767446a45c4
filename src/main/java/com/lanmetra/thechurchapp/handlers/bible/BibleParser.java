/*
 * Loads Bible settings from an XML document rooted at data into a BibleHandler, using Android SAX
 * listeners, one for each child element. Each listener writes one handler field when its element's
 * text ends; chaptertoload is split into book and chapter. A successful parse sets contentPending
 * so the fragment loads the chapter; a parse failure is rethrown unchecked and leaves the flag as
 * it was.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class BibleParser implements HandlerCallback {
	/**
	 * Takes book and chapter from the pieces at indexes 5 and 6 after splitting on slashes, e.g.
	 * a/b/c/d/e/John/3 gives John and 3; with fewer than seven pieces it falls back to Mark
	 * chapter 1.
	 */
	void setBookAndChapter(BibleHandler handler, String sBookAndChapter) {
    	String[] tokens = sBookAndChapter.split("\\/");
    	if (tokens == null || tokens.length == 0 || tokens.length < 7) {
    		handler.bookName = "Mark";
    		handler.chapter = "1";
    	} else {
    		handler.bookName = tokens[5];
    		handler.chapter = tokens[6];
    	}
    }

	@Override
	public void onHandlerReady(String xml, NavigationHandler rawHandler) {
		BibleHandler bibleHandler = (BibleHandler)rawHandler;
		 
		RootElement root = new RootElement("data");
		
		root.requireChild("organizationid").setEndTextElementListener(new OrganizationIdListener(this, bibleHandler));
		root.requireChild("organization").setEndTextElementListener(new OrganizationListener(this, bibleHandler));
		root.requireChild("chaptertoload").setEndTextElementListener(new ChapterListener(this, this, bibleHandler));
		// getChild makes audiodisplayurl optional, unlike its required siblings, so leaving it out
		// does not fail the parse.
		root.getChild("audiodisplayurl").setEndTextElementListener(new AudioUrlListener(this, bibleHandler));		
		root.requireChild("languagetoload").setEndTextElementListener(new LanguageListener(this, bibleHandler));
		root.requireChild("versiontoload").setEndTextElementListener(new VersionListener(this, bibleHandler));		
		
        try {
			Xml.parse(xml, root.getContentHandler());
			bibleHandler.contentPending = true;
			Log.i("BibleParser", "Parsed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
