/*
 * Captures a subtab's short URL text as a plain string during SAX parsing.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.sax.EndTextElementListener;

/**
 * Stores the <short_url> text in parser.shortUrl, which SubtabEndListener sets on the tab's handler.
 */
class ShortUrlListener implements EndTextElementListener {
	final SubtabsParser parser;

	ShortUrlListener(SubtabsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// No parsing happens here. A repeated element overwrites the earlier text.
		parser.shortUrl = body;
	}
}
