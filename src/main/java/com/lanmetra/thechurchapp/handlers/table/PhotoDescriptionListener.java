package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class DescriptionListener2 implements EndTextElementListener {
	final PhotoDetailParser parser;
	final PhotoDetail detail;
	
	DescriptionListener2(PhotoDetailParser aThis, PhotoDetail detail2) { parser = aThis; detail = detail2; }
	
	@Override
	public void end(String result) {
		// Raw element text is stored unchanged, including empty text.
		detail.setDescription(result);
	}
}
