package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.util.ParseUtils;

class PostButtonAndroidNameListener implements EndTextElementListener {

	final MoreParser parser;
	final HandlerHolder item;

	PostButtonAndroidNameListener(MoreParser parser, HandlerHolder item)
	{
		this.parser = parser;
		this.item = item;
	}
	
	@Override
	public void end(String body) {
		// Sets the shared holder's title, which the name listener then leaves, so the Android
		// name wins in either element order.
		item.setTitle(ParseUtils.parseText("MoreParser", body));
	}
}
