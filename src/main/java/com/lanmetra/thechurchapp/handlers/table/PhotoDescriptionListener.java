/*
 * Copies the text of an ended element into the description of the PhotoDetail given at
 * construction, for the photo detail parse that wires this listener up.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class PhotoDescriptionListener implements EndTextElementListener {
	final PhotoDetailParser parser;
	final PhotoDetail detail;
	
	PhotoDescriptionListener(PhotoDetailParser parser, PhotoDetail detail) { this.parser = parser; this.detail = detail; }
	
	@Override
	public void end(String result) {
		// Raw element text is stored unchanged, including empty text.
		detail.setDescription(result);
	}
}
