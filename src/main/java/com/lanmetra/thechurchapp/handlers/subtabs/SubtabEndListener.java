/*
 * Completes one parsed tab when its element closes: it builds a navigation handler from the
 * handler name and url the parser collected, swaps in the short url when one was read, and appends
 * a snapshot of the shared tab holder to the subtabs handler's list.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class SubtabEndListener implements EndElementListener {
	final SubtabsParser parser;
	final HandlerHolder tab;
	final SubtabsHandler subtabsHandler;

	SubtabEndListener(SubtabsParser parser, HandlerHolder tab, SubtabsHandler subtabsHandler) {
		this.parser = parser;
		this.tab = tab;
		this.subtabsHandler = subtabsHandler;
	}

	@Override
	public void end() {
		NavigationHandler navHandler = NavigationHandler.createFromString(
				parser.handlerName, parser.url);

		if (parser.shortUrl != null) {
			navHandler.setUrl(parser.shortUrl);
		}

		tab.setHandler(navHandler);
		// A copy is stored because the same holder is cleared and refilled for every tab.
		subtabsHandler.tabs.add(tab.copy());
		tab.clear();
		// Reset so that a later tab without url or short_url elements does not inherit this tab's
		// values.
		parser.handlerName = null;
		parser.url = null;
		parser.shortUrl = null;
	}
}
