/*
 * Stores the twitter element's text, converted by ParseUtils.parseUrl, as twitterUrl; together
 * with facebookUrl it decides which social buttons MoreFragment shows.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class TwitterEndListener implements EndTextElementListener {

	final MoreParser parser;
	final MoreHandler handler;

	TwitterEndListener(MoreParser parser, MoreHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body) {
		handler.twitterUrl = ParseUtils.parseUrl("MoreParser", body);
	}
}
