/*
 * Stores the map element's text as mapUrl via ParseUtils.parseUrl; MoreFragment opens it through
 * the locations handler when a map button is tapped.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class MapEndListener implements EndTextElementListener {

	final MoreParser parser;
	final MoreHandler handler;

	MapEndListener(MoreParser parser, MoreHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body) {
		handler.mapUrl = ParseUtils.parseUrl("MoreParser", body);
	}
}
