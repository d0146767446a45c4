/*
 * Navigation handler for RSS and Atom feeds. It holds the items and channel title that RssParser
 * fills and RssFragment displays, creates that fragment once, and supplies a new RssParser as the
 * loader for each load.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;
import java.util.List;

public class RssHandler extends NavigationHandler
{
	protected HandlerFragment fragment = null;
	public List items;
	public String channelTitle;
	
	public RssHandler()
	{
		super();
		
		this.handlerType = HandlerType.RSSList;
		// Listeners append to this list; it is never cleared here, so repeated loads accumulate.
		this.items = new ArrayList();
	}
	
	@Override
	public HandlerFragment createFragment()
	{
		// Create the feed fragment
		if(this.fragment == null)
		{
			this.fragment = new RssFragment(this);
		}
		
		return this.fragment;
	}
	
	@Override
	public boolean loadData()
	{
		return this.loadUrl(this.uri.toString().replace("feed://", "http://"));
	}
	
	@Override
	public HandlerCallback getLoader()
	{
		return new RssParser();
	}
}
