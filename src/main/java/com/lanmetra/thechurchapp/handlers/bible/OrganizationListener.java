/*
 * Stores the organization element's text, after ParseUtils.parseString, in the handler's
 * organization field when that element ends during a BibleParser run.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class OrganizationListener implements EndTextElementListener {
	
	final BibleParser outerParser;
	final BibleHandler handler;
	
	OrganizationListener(BibleParser outerParser, BibleHandler handler) {
		this.outerParser = outerParser;
		this.handler = handler;
	}
	
	@Override
	public void end(String value) {
		handler.organization = ParseUtils.parseString("BibleParser", value);
	}
}
