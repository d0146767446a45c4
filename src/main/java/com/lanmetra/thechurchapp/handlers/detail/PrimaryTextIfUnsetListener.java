package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Fills feedUrl only while null; the commit listeners reset it per item.
 */
class PrimaryTextIfUnsetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	PrimaryTextIfUnsetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.feedUrl == null) {
			owner.feedUrl = body;
		}
	}
}
