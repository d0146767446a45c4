package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

/**
 * Converts the plain image element's text with ParseUtils and stores it as the default image URL.
 */
class PhotoImageListener implements EndTextElementListener {
	final PhotoDetailParser parser;
	final PhotoDetail detail;
	
	PhotoImageListener(PhotoDetailParser parser, PhotoDetail detail) { this.parser = parser; this.detail = detail; }
	
	@Override
	public void end(String result) {
		detail.getImageData().setDefaultUrl(ParseUtils.parse("PhotoDetailParser", result));
	}
}
