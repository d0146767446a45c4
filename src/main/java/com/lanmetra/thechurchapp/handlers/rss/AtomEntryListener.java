/*
 * When an Atom entry element closes, adds a copy of the shared RssItem that RssParser fills to the
 * handler's list. It then clears that item, because the same object is reused for every entry.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.sax.EndElementListener;

class AtomEntryListener implements EndElementListener
{
	final RssParser parser;
	final RssHandler handler;
	final RssItem item;
	
	AtomEntryListener(RssParser parser, RssHandler handler, RssItem item)
	{
		this.parser = parser;
		this.handler = handler;
		this.item = item;
	}
	
	/* (non-Javadoc)
	 * @see android.sax.EndElementListener#end()
	 */
	@Override
	public void end()
	{
		this.handler.items.add(this.item.copy());
		this.item.clear();
	}
}
