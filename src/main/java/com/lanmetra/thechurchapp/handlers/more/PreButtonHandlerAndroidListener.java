/*
 * Sets the shared handler name unconditionally, so handlerandroid overrides a generic handler
 * element whichever comes first in the button.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

class PreButtonHandlerAndroidListener implements EndTextElementListener {

	final MoreParser parser;

	PreButtonHandlerAndroidListener(MoreParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body) {
		parser.handlerName = body;
	}
}
