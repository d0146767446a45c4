/*
 * When android.sax reports the end of the element's text, the whole text is handed to
 * ShareInfo.setBody.
 */
package com.lanmetra.util.share;

import android.sax.EndTextElementListener;

/**
 * Stores an action's <body> text on the shared ShareInfo.
 */
class BodyListener implements EndTextElementListener
{
	private final ShareInfo share;

	BodyListener(ShareInfo share)
	{
		this.share = share;
	}

	@Override
	public void end(String body)
	{
		share.setBody(body);
	}
}
