/*
 * Sets the shared handler name unconditionally, so handlerandroid overrides a generic handler
 * element whichever comes first in the button.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

class PostButtonHandlerAndroidListener implements EndTextElementListener {

	final MoreParser parser;

	PostButtonHandlerAndroidListener(MoreParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body) {
		parser.handlerName = body;
	}
}
