/*
 * Stores the facebook element's text, converted by ParseUtils.parseUrl, as facebookUrl;
 * MoreFragment shows Facebook buttons only when that field is non-null.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class FacebookEndListener implements EndTextElementListener {

	final MoreParser parser;
	final MoreHandler handler;

	FacebookEndListener(MoreParser parser, MoreHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body) {
		handler.facebookUrl = ParseUtils.parseUrl("MoreParser", body);
	}
}
