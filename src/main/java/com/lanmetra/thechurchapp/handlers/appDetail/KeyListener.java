/*
 * Stores the text of content/appkey as detail.key, which AppDetailFragment sends when the start
 * button requests app info.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

class KeyListener implements EndTextElementListener
{
	final AppDetailParser parser;
	final AppDetailHandler handler;
	
	KeyListener(AppDetailParser parser, AppDetailHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body)
	{
		handler.detail.key = body;
	}
}
