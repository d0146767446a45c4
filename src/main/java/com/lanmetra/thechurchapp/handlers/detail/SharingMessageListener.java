package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

/**
 * Stores the element text as the Facebook post message verbatim; no ParseUtils text processing is
 * applied.
 */
class SharingMessageListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final SharingData sharing;
	
	SharingMessageListener(MediaDetailParser owner, SharingData sharing)
	{
		this.owner = owner;
		this.sharing = sharing;
	}

	@Override
	public void end(String body) {
		sharing.postMessage = body;
	}
}
