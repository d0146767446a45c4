package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.ParseUtils;

/**
 * Parses the element text as a URL and keeps it as the sharing data's URL attached to a tweet.
 */
class SharingAlternateUrlListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final SharingData sharing;
	
	SharingAlternateUrlListener(MediaDetailParser owner, SharingData sharing)
	{
		this.owner = owner;
		this.sharing = sharing;
	}

	@Override
	public void end(String body) {
		sharing.attachedUrl = ParseUtils.parseUrl("MediaDetailParser", body);
	}
}
