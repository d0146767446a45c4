/*
 * Converts the organizationid element's text with ParseUtils.parseInt and stores the result in the
 * handler's organizationId field when that element ends during parsing.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class OrganizationIdListener implements EndTextElementListener {
	
	final BibleParser outerParser;
	final BibleHandler handler;
	
	OrganizationIdListener(BibleParser outerParser, BibleHandler handler) {
		this.outerParser = outerParser;
		this.handler = handler;
	}
	
	@Override
	public void end(String value) {
		handler.organizationId = ParseUtils.parseInt("BibleParser", value);
	}
}
