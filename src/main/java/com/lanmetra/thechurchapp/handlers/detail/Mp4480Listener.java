/*
 * Receives the body of one element from an android.sax parse and records it in the shared MediaSet
 * under VideoFormat.mp4_480.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.VideoFormat;

import java.net.URL;

class Mp4480Listener implements EndTextElementListener 
{
	final MediaDetailParser handler;
	final MediaSet urlListener;
	
	Mp4480Listener(MediaDetailParser handler, MediaSet urlListener) 
	{
		this.handler = handler;
		this.urlListener = urlListener;
	}

	@Override
	public void end(String body)
	{
		// Whatever ParseUtils.parseUrl returns is stored without a null check.
		URL parsedUrl = ParseUtils.parseUrl("MediaDetailParser", body);
		urlListener.setUrl(VideoFormat.mp4_480, parsedUrl);
	}		
}
