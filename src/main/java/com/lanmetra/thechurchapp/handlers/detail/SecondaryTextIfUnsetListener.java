package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

/**
 * Fills pendingText only while null; the commit listeners reset it per item.
 */
class SecondaryTextIfUnsetListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	
	SecondaryTextIfUnsetListener(MediaDetailParser owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.pendingText == null) {
			owner.pendingText = body;
		}
	}
}
