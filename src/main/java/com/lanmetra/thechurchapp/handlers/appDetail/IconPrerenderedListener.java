/*
 * Sets iconPrerendered from the header's iconprerendered text: "true" in any letter case gives
 * true, and any other text gives false.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

class IconPrerenderedListener implements EndTextElementListener
{
	final AppDetailParser parser;
	final AppDetailHandler handler;
	
	IconPrerenderedListener(AppDetailParser parser, AppDetailHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body)
	{
		handler.iconPrerendered = Boolean.parseBoolean(body);
	}
}
