/*
 * Supplies a fallback link URL for the detail parser. The first value stored wins over later ones
 * from this listener.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Fills linkUrl only while null; the commit listeners reset it for each item.
 */
class ItemLinkIfUnsetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	ItemLinkIfUnsetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.linkUrl == null)
			owner.linkUrl = body;
	}
}
