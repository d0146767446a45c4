/*
 * Writes the secondary item's link text into the detail parser's linkUrl, the field the primary
 * item link listeners also fill.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets linkUrl unconditionally, so it replaces any value an if-unset listener stored.
 */
class SecondaryItemLinkAndroidListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	SecondaryItemLinkAndroidListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.linkUrl = body;
	}
}
