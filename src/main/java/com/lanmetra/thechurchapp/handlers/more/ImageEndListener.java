/*
 * Appends each plain image element's URL to the list MoreParser later hands to
 * ImageListsEndListener; a null from ParseUtils.parseUrl is dropped, so no null entry reaches the
 * slideshow loop.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;
import java.util.List;

class ImageEndListener implements EndTextElementListener {

	final MoreParser parser;
	final List images;

	ImageEndListener(MoreParser parser, List images)
	{
		this.parser = parser;
		this.images = images;
	}
	
	@Override
	public void end(String body) {
		URL imageUrl = ParseUtils.parseUrl("MoreParser", body);
		if(imageUrl != null) {
			images.add(imageUrl);
		}
	}
}
