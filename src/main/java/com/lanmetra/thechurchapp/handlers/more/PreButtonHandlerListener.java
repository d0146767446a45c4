/*
 * Sets the shared handler name only while it is null, so a handlerandroid value read earlier for
 * this button is kept.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

class PreButtonHandlerListener implements EndTextElementListener {

	final MoreParser parser;

	PreButtonHandlerListener(MoreParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body) {
		if(parser.handlerName == null) {
			parser.handlerName = body;
		}
	}
}
