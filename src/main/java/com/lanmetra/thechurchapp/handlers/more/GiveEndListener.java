/*
 * Stores the give element's text, converted by ParseUtils.parseUrl, as giveUrl, which decides
 * whether MoreFragment shows a give button.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class GiveEndListener implements EndTextElementListener {

	final MoreParser parser;
	final MoreHandler handler;

	GiveEndListener(MoreParser parser, MoreHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body) {
		handler.giveUrl = ParseUtils.parseUrl("MoreParser", body);
	}
}
