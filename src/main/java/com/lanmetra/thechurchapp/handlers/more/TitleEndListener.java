/*
 * Stores the header title text from ParseUtils.parseText as the handler's title, which
 * MoreFragment sets as the activity title when ParseUtils.isValid accepts it.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class TitleEndListener implements EndTextElementListener {

	final MoreParser parser;
	final MoreHandler handler;

	TitleEndListener(MoreParser parser, MoreHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body) {
		handler.title = ParseUtils.parseText("MoreParser", body);
	}
}
