/*
 * Sets the xhigh URL of the photo's image data from the namespaced image element, after
 * ParseUtils.parse. PhotoImageListener fills the default URL separately.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class FeaturedImageListener implements EndTextElementListener {
	final PhotoDetailParser parser;
	final PhotoDetail detail;
	
	FeaturedImageListener(PhotoDetailParser parser, PhotoDetail detail) { this.parser = parser; this.detail = detail; }
	
	@Override
	public void end(String result) {
		detail.getImageData().setXhighUrl(ParseUtils.parse("PhotoDetailParser", result));
	}
}
