/*
 * Shows a Bible chapter in a WebView and watches where the WebView navigates. onLoaded builds the
 * chapter address from the handler's language, version, book and chapter, and loads it once per
 * parse. BibleWebViewClient sends each navigation to handleUrl, which acts on two custom prefixes.
 * A new-chapter link updates the handler's chapter and the activity title. A playlist link
 * refreshes the handler and builds a playlist address. After each page finishes, updateTitle runs
 * script that navigates to a new-chapter URL, so the title path runs again.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

public class BibleFragment extends HandlerFragment {

	private WebView webView;	
	/**
	 * Filled in order with language, version, book name and chapter by onLoaded.
	 */
	private static String contentUrlFormat = "http://audiobible.example/bible/auto/%s/%s/%s/%s";
    /**
     * Filled with language, version and book name; handlePlaylistUrl appends any handler
     * parameters after an ampersand.
     */
    private static String playlistUrlFormat = "http://audiobible.example/bible/playlist/%s/%s/%s.xml?playlist=true";
    private static String newChapterPrefix = "fcbhbible:newchapter:";
    private static String playlistPrefix = "fcbhbible:playlist:";
    /*
    these are the prefix for urls intercepted by the webview. We know when the user has clicked on a link in the text of the bible chapter
    content. These intercepted urls are basically commands embedded in the real url of the content page. Also, if the chapter of the bible
    text changes this is how we know it.
    */
    private static String titleScriptFormat = "javascript:document.location = 'fcbhbible:newchapter:' + bookTitle(\"%s\") + ':%s'"; 
    
	protected BibleHandler bibleHandler = null;
	
	public BibleFragment(BibleHandler handler) {
		super(handler);
		this.bibleHandler = handler;
	}

	/**
	 * Returns true only for the two custom prefixes, so the WebView client consumes those
	 * navigations; any other URL returns false and the WebView loads it.
	 */
	final boolean handleUrl(String sUrl) {
		boolean rv = false;
		Log.d("BibleActivity", "WebView location changed to " + sUrl);
		if (sUrl.startsWith(newChapterPrefix)) {
			handleNewChapterUrl(sUrl); 
			rv = true;
		} else if (sUrl.startsWith(playlistPrefix)) {
			handlePlaylistUrl(sUrl);
			rv = true;
		}
		
		return rv;
	}

	private void handleNewChapterUrl(String sUrl) {
		bibleHandler.handleNewChapterUrl(sUrl);
		Log.d("BibleActivity", "Changing Bible Title to: " + bibleHandler.bookTitle); 
		setActivityTitle(bibleHandler.bookTitle);		
	}
	
	private void handlePlaylistUrl(String sUrl) {
		bibleHandler.refreshFromUrl(sUrl);
		String sPlaylistUrl = String.format(playlistUrlFormat, 
				   bibleHandler.language, bibleHandler.version, bibleHandler.bookName);
		
		// Parameters are added only when they are non-null and non-empty, so the query keeps
		// playlist=true as its first pair.
		if (bibleHandler.parameters != null && !bibleHandler.parameters.equals("")) {
			sPlaylistUrl += "&" + bibleHandler.parameters;
		}
		
		int chapIndex = (Integer.parseInt(bibleHandler.chapter) - 1);
		
		Log.d("BibleActivity", "Playlist url: " + sPlaylistUrl);
	}
	
	private void prepareContent() {}

	private void initWebView() {
		webView = (WebView) findView(R.id.bible_webview);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the script loaded by updateTitle to run.
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		WebViewClient client = createWebViewClient();
		webView.setWebViewClient(client);
	}
	
	private WebViewClient createWebViewClient() {
		return new BibleWebViewClient(this, this);
	}

	final void updateTitle() {
		// Book name and chapter are escaped before they go inside the quoted script, so a quote or
		// backslash in them cannot end the string literal early.
		String titleScript = String.format(titleScriptFormat, escapeJsString(bibleHandler.bookName), escapeJsString(bibleHandler.chapter));
		Log.d("BibleActivity", "updateTitle: " + titleScript);
		webView.loadUrl(titleScript);
	}

	private static String escapeJsString(String value) {
		if (value == null)
			return "null";
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ')
				sb.append(c);
			else
				sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

	@Override
	public int getLayoutId() {
		return R.layout.bible;
	}
	
	@Override
	public void onLoaded() {
		Log.i("BibleFragment", "initializeContent()");
		prepareContent();
		
		// BibleParser sets contentPending after a successful parse; clearing it here means later
		// onLoaded calls don't reload the page until the next parse.
		if (bibleHandler.contentPending) {
			bibleHandler.contentPending = false;
			
			// The loading state is shown first; the web client later switches to content or error.
			showLoading();
			
			try {
				String sChapterUrl = String.format(contentUrlFormat, 
						   bibleHandler.language, bibleHandler.version, bibleHandler.bookName, bibleHandler.chapter);
				Log.d("BibleFragment", "Bible: " + bibleHandler.toString());
				Log.d("BibleFragment", "Bible Content Url: " + sChapterUrl);
				webView.loadUrl(sChapterUrl);
			}
			catch(Exception e) {
				showError();
			}
		}
	}
	
	@Override    
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    

		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// initWebView runs after the superclass call returns the view, so the WebView it looks up
		// already exists.
		initWebView();
		
		return v;    
	}
}
