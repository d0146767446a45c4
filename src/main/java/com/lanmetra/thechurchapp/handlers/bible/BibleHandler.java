/*
 * Holds the Bible reading state that the parser, fragment and web client share: organization,
 * language, version, book, chapter, title, extra parameters and a pending-content flag.
 * BibleParser fills it from XML. The fragment then updates it from intercepted colon-separated
 * URLs through handleNewChapterUrl and updateFromUrl. The chapter and parameters setters ignore
 * empty input, so earlier values survive malformed links.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.net.URLDecoder;

public class BibleHandler extends NavigationHandler {
	/**
	 * Only its token count is used: split on colons it gives four pieces, the minimum
	 * handleNewChapterUrl accepts.
	 */
	private static String newChapterPattern = "fcbhbible:newchapter:%s:%s";
	/**
	 * Split on colons it gives six pieces, the minimum updateFromUrl requires.
	 */
	private static String playlistPattern = "fcbhbible:playlist:%s:%s:%s:%s";
	
	protected HandlerFragment fragment = null; 
		
    public BibleHandler()
    {
    	handlerType = HandlerType.Bible; 
    }
    
    public boolean contentPending = false;
        
	public int organizationId;
	public String organization;
	public String language;
	public String version;
	
	public String bookName;
	public String chapter;
	
	public String bookTitle;
	public String parameters;
	
	public String audioDisplayUrl;

	private void setBookTitle(String title) {
		if (title == null)
			this.bookTitle = "Bible"; 
		else 
			this.bookTitle = title; 
	}
	
	private void setChapter(String sChapter) {
		if (sChapter == null || "".equals(sChapter.trim()))
			return;

		// Keeps the first run of digits after any leading non-digits and drops the rest, e.g.
		// "Chapter 12a" becomes "12"; input with no digits yields an empty string, so chapter
		// keeps its old value.
		String newChapter = sChapter.replaceAll("\\D*(\\d*).*", "$1");
		Log.d("Bible", "setChapter: old value: *" + sChapter + "* new value: *" + newChapter + "*");
		
		if (!(newChapter == null || "".equals(newChapter.trim())))
			this.chapter = newChapter;
	}
	
	private void setParameters(String sParams) {
		if (sParams == null || "".equals(sParams.trim()))
			return;
		// Drops everything up to and including the last PARAMETERS and one following char, e.g.
		// "xPARAMETERS=a=1" becomes "a=1"; text without PARAMETERS is kept as is.
		this.parameters = sParams.replaceAll(".*PARAMETERS.", "");
	}
	
	@Override
	public HandlerFragment createFragment() {
		// The fragment is created once and reused on every later call.
		if (fragment == null)
			fragment = new BibleFragment(this);
		
		return fragment;
	}	

	public void handleNewChapterUrl (String sUrl) {
		String[] tokens = sUrl.split(":");
		String[] matchTokens = newChapterPattern.split(":");
		
		if (tokens != null && tokens.length >= matchTokens.length) {
			setChapter(tokens[3]); 			
			// The title token is URL-decoded, so %20 and + become spaces.
			setBookTitle(URLDecoder.decode(tokens[2]));
		}
	}
	
	public void refreshFromUrl(String sUrl) {
		updateFromUrl(sUrl);
	}
	
	public void updateFromUrl(String sUrl) {
		Log.d("Bible", "UpdateFromUrl: " + sUrl);
		// Tokens read as fcbhbible:playlist:<language>:<version>:<book>:<chapter>[:<parameters>], at
		// indexes 2 to 6; the parameters segment may be absent.
		String[] tokens = sUrl.split(":");
		String[] matchTokens = playlistPattern.split(":");
		
		if (tokens != null && tokens.length >= matchTokens.length) {
			this.language = tokens[2];
			this.version = tokens[3];
			this.bookName = tokens[4];
			setChapter(tokens[5]); 
			// Pieces after the seventh are not read.
			if (tokens.length > 6)
				setParameters(tokens[6]);
		}
	}

	@Override
	public HandlerCallback getLoader() {
		return new BibleParser();
	}
}
