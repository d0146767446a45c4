package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.util.ParseUtils;

class PreButtonNameListener implements EndTextElementListener {

	final MoreParser parser;
	final HandlerHolder item;

	PreButtonNameListener(MoreParser parser, HandlerHolder item)
	{
		this.parser = parser;
		this.item = item;
	}
	
	@Override
	public void end(String body) {
		// Writes the title into the shared holder. PreButtonEndListener copies it into preButtons,
		// then clears it for the next button.
		// Fills the title only when nameandroid has not already set it.
		if (item.getTitle() == null)
			item.setTitle(ParseUtils.parseText("MoreParser", body));
	}
}
