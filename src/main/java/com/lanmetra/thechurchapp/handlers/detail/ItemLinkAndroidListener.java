/*
 * Records an element's text as the detail parser's link URL, kept as a plain string with no URL
 * parsing or checking.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Sets linkUrl unconditionally, overriding any value a fallback listener stored earlier.
 */
class ItemLinkAndroidListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	ItemLinkAndroidListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		owner.linkUrl = body;
	}
}
