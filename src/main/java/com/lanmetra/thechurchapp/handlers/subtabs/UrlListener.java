/*
 * Captures a subtab's URL text as an unparsed string in the shared parser field.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.sax.EndTextElementListener;

/**
 * Stores the <url> text in parser.url, which SubtabEndListener passes to createFromString
 * as the handler's URL.
 */
class UrlListener implements EndTextElementListener {
	final SubtabsParser parser;

	UrlListener(SubtabsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// Each new <url> text replaces the previous one.
		parser.url = body;
	}
}
