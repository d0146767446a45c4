/*
 * Offers the secondary item's link text as a fallback linkUrl. Once any listener has stored a
 * value, this one leaves it untouched.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Fills linkUrl only while null; the commit listeners reset it per item.
 */
class SecondaryItemLinkIfUnsetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	SecondaryItemLinkIfUnsetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.linkUrl == null) {
			owner.linkUrl = body;
		}
	}
}
