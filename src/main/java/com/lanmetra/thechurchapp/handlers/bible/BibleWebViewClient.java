/*
 * Passes WebView events to the Bible fragment. A finished page triggers the title script and shows
 * the content, and a load error shows the error state. Each navigation goes to handleUrl, whose
 * result decides whether the WebView loads it.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BibleWebViewClient extends WebViewClient {
	
	final BibleFragment bibleFragment;
	final BibleFragment fragment;
	
	BibleWebViewClient(BibleFragment bibleFragment, BibleFragment fragment) {
		this.bibleFragment = bibleFragment;
		this.fragment = fragment;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d("BibleActivity", "createNewWebViewClient::onPageFinished: " + url);
		fragment.updateTitle();
		fragment.showContent();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
		fragment.showError();
	}			
    
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String sUrl) {
		return fragment.handleUrl(sUrl);
	}
}
