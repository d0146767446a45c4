package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

/**
 * Stores the element text as the tweet text verbatim; unlike the handler title, no parseText
 * runs.
 */
class SharingTitleListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final SharingData sharing;
	
	SharingTitleListener(MediaDetailParser owner, SharingData sharing)
	{
		this.owner = owner;
		this.sharing = sharing;
	}

	@Override
	public void end(String body) {
		sharing.text = body;
	}
}
