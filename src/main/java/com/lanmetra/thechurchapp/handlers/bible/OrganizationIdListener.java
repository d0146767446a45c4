package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Stores the parsed organizationid element value as the handler's organizationId, through
 * ParseUtils.
 */
class OrganizationIdListener implements EndTextElementListener {
	
	final BibleParser outerParser;
	final BibleHandler pi;
	
	OrganizationIdListener(BibleParser outerParser, BibleHandler pi) {
		this.outerParser = outerParser;
		this.pi = pi;
	}
	
	@Override
	public void end(String value) {
		pi.organizationId = ParseUtils.parseInt("BibleParser", value);
	}
}
