/*
 * Sets the shared link unconditionally, so linkandroid replaces a generic link read earlier or
 * later in the same button.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

class PreButtonLinkAndroidListener implements EndTextElementListener {

	final MoreParser parser;

	PreButtonLinkAndroidListener(MoreParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body) {
		parser.linkUrl = body;
	}
}
