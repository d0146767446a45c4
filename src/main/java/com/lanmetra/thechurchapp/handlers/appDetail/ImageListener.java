/*
 * Stores the text of content/image as detail.artworkUrl, which AppDetailFragment's setupArtwork
 * loads into the artwork view.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

class ImageListener implements EndTextElementListener
{
	final AppDetailParser parser;
	final AppDetailHandler handler;
	
	ImageListener(AppDetailParser parser, AppDetailHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body)
	{
		handler.detail.artworkUrl = body;
	}
}
