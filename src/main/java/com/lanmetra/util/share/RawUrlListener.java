/*
 * android.sax calls end with the element's full text, which goes to ShareInfo.setRawUrl on the
 * instance passed in.
 */
package com.lanmetra.util.share;

import android.sax.EndTextElementListener;

/**
 * Stores an action's <raw_url> text on the shared ShareInfo.
 */
class RawUrlListener implements EndTextElementListener
{
	private final ShareInfo share;

	RawUrlListener(ShareInfo share)
	{
		this.share = share;
	}

	@Override
	public void end(String body)
	{
		share.setRawUrl(body);
	}
}
