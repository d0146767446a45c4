/*
 * Passes the two image lists filled during parsing to the MoreHandler once the enclosing element
 * ends.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndElementListener;

import java.util.List;

/**
 * Hands both collected image lists to the handler when the images element closes. Without that
 * element the handler's lists stay null.
 */
class ImageListsEndListener implements EndElementListener {

	final MoreParser parser;
	final MoreHandler handler;
	final List images;
	final List doubleImages;

	ImageListsEndListener(MoreParser parser, MoreHandler handler, List images, List doubleImages)
	{
		this.parser = parser;
		this.handler = handler;
		this.images = images;
		this.doubleImages = doubleImages;
	}
	
	@Override
	public void end() {

		//set the image URLs
		handler.setImages(images);
		// Both setters run in the same callback, so the handler receives the single and double
		// image lists together.
		handler.setDoubleImages(doubleImages);
	}
}
