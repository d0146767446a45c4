/*
 * Stores the text of a tab's name element, run through the shared string parser, as the title of
 * the holder that the end listener later copies into the tab list.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.util.ParseUtils;

class SubtabNameListener implements EndTextElementListener {
	final SubtabsParser parser;
	final HandlerHolder tab;

	SubtabNameListener(SubtabsParser parser, HandlerHolder tab) {
		this.parser = parser;
		this.tab = tab;
	}

	@Override
	public void end(String body) {
		tab.setTitle(ParseUtils.parseString("SubtabsParser", body));
	}
}
