/*
 * Parses subtabs XML into the handler's tab list with android.sax callbacks. The name listener
 * writes into one shared holder, and the other text listeners store a tab's handler name, url and
 * short url in this parser's fields. The tab end listener turns them into a list entry and resets
 * them, so these fields only ever hold the tab being read.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class SubtabsParser implements HandlerCallback {
	String handlerName = null;
	String url = null;
	String shortUrl = null;

	public SubtabsParser() {
	}

	@Override
	public void onHandlerReady(String xml, final NavigationHandler handler) {
		final SubtabsHandler subtabsHandler = (SubtabsHandler)handler;
		final HandlerHolder holder = new HandlerHolder(false);
		RootElement root = new RootElement("subtabs");
		Element tab = root.requireChild("tab");
		// Cleared before parsing, so a reload replaces the list instead of appending to it.
		subtabsHandler.tabs.clear();

		tab.requireChild("name").setEndTextElementListener(new SubtabNameListener(this, holder));
		tab.requireChild("handler").setEndTextElementListener(new HandlerNameListener(this));
		tab.getChild("url").setEndTextElementListener(new UrlListener(this));
		tab.getChild("short_url").setEndTextElementListener(new ShortUrlListener(this));
		tab.setEndElementListener(new SubtabEndListener(this, holder, subtabsHandler));

		try {
			Xml.parse(xml, root.getContentHandler());
			Log.i("SubtabsParser", "Parsed");
		} catch (Exception e) {
			throw new RuntimeException(e);
			
		}
	}
}
