/*
 * The RSS counterpart of AtomEntryListener. When an item element closes, a copy of the shared item
 * goes into the handler's list, and the original is cleared for the next item.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.sax.EndElementListener;

class RssItemListener implements EndElementListener
{
	final RssParser parser;
	final RssHandler handler;
	final RssItem item;
	
	RssItemListener(RssParser parser, RssHandler handler, RssItem item)
	{
		this.parser = parser;
		this.handler = handler;
		this.item = item;
	}
	
	@Override
	public void end()
	{
		this.handler.items.add(this.item.copy());
		this.item.clear();
	}
}
