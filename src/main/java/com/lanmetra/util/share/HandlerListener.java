/*
 * android.sax calls end with the element's full text, which goes to ShareInfo.setHandler on the
 * instance passed in.
 */
package com.lanmetra.util.share;

import android.sax.EndTextElementListener;

/**
 * Stores an action's <handler> text on the shared ShareInfo.
 */
class HandlerListener implements EndTextElementListener
{
	private final ShareInfo share;

	HandlerListener(ShareInfo share)
	{
		this.share = share;
	}

	@Override
	public void end(String body)
	{
		share.setHandler(body);
	}
}
