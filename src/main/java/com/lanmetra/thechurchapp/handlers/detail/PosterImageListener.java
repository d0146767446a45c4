/*
 * When a SAX text element ends, parses its text as a URL with ParseUtils.parseUrl and stores it in
 * the DeviceUrls sink for device type NONE and image type POSTERIMAGE.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class PosterImageListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final DeviceUrls sink;
	
	PosterImageListener(MediaDetailParser owner, DeviceUrls sink)
	{
		this.owner = owner;
		this.sink = sink;
	}

	@Override
	public void end(String body) {
		sink.setUrlForType(DeviceType.NONE, ImageType.POSTERIMAGE, ParseUtils.parseUrl("MediaDetailParser", body));
	}
}
