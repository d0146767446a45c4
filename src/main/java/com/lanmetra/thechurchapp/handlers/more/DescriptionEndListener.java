/*
 * Runs at the end of the content description element and stores ParseUtils.parseText's result as
 * the handler's description, which MoreFragment shows or hides.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class DescriptionEndListener implements EndTextElementListener {

	final MoreParser parser;
	final MoreHandler handler;

	DescriptionEndListener(MoreParser parser, MoreHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body) {
		handler.description = ParseUtils.parseText("MoreParser", body);
	}
}
