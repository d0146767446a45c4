/*
 * Fills the shared link only while it is null, so a linkandroid value already read for this button
 * stays.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

class PostButtonLinkListener implements EndTextElementListener {

	final MoreParser parser;

	PostButtonLinkListener(MoreParser parser)
	{
		this.parser = parser;
	}
	
	@Override
	public void end(String body) {
		if(parser.linkUrl == null) {
			parser.linkUrl = body;
		}
	}
}
