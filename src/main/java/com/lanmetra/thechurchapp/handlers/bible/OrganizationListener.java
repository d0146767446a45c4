package com.lanmetra.thechurchapp.handlers.bible;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Stores the parsed organization element value as the handler's organization, through ParseUtils.
 */
class OrganizationListener implements EndTextElementListener {
	
	final BibleParser outerParser;
	final BibleHandler pi;
	
	OrganizationListener(BibleParser outerParser, BibleHandler pi) {
		this.outerParser = outerParser;
		this.pi = pi;
	}
	
	@Override
	public void end(String value) {
		pi.organization = ParseUtils.parseString("BibleParser", value);
	}
}
