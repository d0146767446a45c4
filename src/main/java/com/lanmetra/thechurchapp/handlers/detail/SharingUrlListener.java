package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.ParseUtils;

/**
 * Parses the element text as a URL and stores it as the sharing data's buy (browser) URL.
 */
class SharingUrlListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final SharingData sharing;
	
	SharingUrlListener(MediaDetailParser owner, SharingData sharing)
	{
		this.owner = owner;
		this.sharing = sharing;
	}

	@Override
	public void end(String body) {
		sharing.browserUrl = ParseUtils.parseUrl("MediaDetailParser", body);
	}
}
