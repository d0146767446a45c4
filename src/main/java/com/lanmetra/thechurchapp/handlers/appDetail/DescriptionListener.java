/*
 * Stores the text of content/description in detail.description, the same field SummaryListener
 * writes, so the element that ends later is kept.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

class DescriptionListener implements EndTextElementListener
{
	final AppDetailParser parser;
	final AppDetailHandler handler;
	
	DescriptionListener(AppDetailParser parser, AppDetailHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body)
	{
		handler.detail.description = body;
	}
}
