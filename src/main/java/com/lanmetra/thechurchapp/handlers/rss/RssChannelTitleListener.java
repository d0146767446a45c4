/*
 * Keeps the text of the RSS channel's own title element as the handler's channel title, which
 * RssFragment shows as the activity title. Text for which ParseUtils.hasValue is false leaves any
 * earlier value in place.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class RssChannelTitleListener implements EndTextElementListener
{
	final RssParser parser;
	final RssHandler handler;
	
	RssChannelTitleListener(RssParser parser, RssHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	/* (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public void end(String body)
	{
		if(ParseUtils.hasValue(body))
		{
			this.handler.channelTitle = body;
		}
	}
}
