/*
 * Captures a subtab's handler text into the parser's shared field during SAX parsing.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.sax.EndTextElementListener;

/**
 * Stores the <handler> text in parser.handlerName, which SubtabEndListener passes to createFromString as
 * the handler name.
 */
class HandlerNameListener implements EndTextElementListener {
	final SubtabsParser parser;

	HandlerNameListener(SubtabsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		// A later <handler> replaces an earlier one until the value is read.
		parser.handlerName = body;
	}
}
