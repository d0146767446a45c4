/*
 * When a SAX text element ends, parses its text into a URL with ParseUtils.parseUrl and records
 * that URL in the given MediaSet under the m3u8_320 video format.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.VideoFormat;

import java.net.URL;

class Hls320UrlListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final MediaSet sink;
	
	Hls320UrlListener(MediaDetailParser owner, MediaSet sink)
	{
		this.owner = owner;
		this.sink = sink;
	}

	@Override
	public void end(String body) {
		URL url = ParseUtils.parseUrl("MediaDetailParser", body);
		sink.setUrl(VideoFormat.m3u8_320, url);
	}
}
