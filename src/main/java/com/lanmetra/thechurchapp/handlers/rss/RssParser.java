/*
 * Loads downloaded feed text into RssItem objects on the RssHandler. It picks RSS or Atom by
 * searching for the root tag text. It then builds an android.sax element tree whose listeners
 * write each child element's text into one reused RssItem. The item and entry end listeners copy
 * that item into the handler's list. Parse errors are printed and swallowed, so items added before
 * an error stay in the list.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import org.xml.sax.Attributes;

public class RssParser implements HandlerCallback
{
	public String getLogTag()
	{
		return "RssParser";
	}
	
	@Override
	public void onHandlerReady(String data, NavigationHandler handler)
	{
		// This is a substring test, so the RSS branch wins when both tags appear. Text with
		// neither tag adds nothing.
		if(data.contains("<rss"))
		{
			this.parseRss(data, handler);
		}
		else if(data.contains("<feed"))
		{
			this.parseAtom(data, handler);
		}
	}
	
	private void parseRss(String data, NavigationHandler handler)
	{
		RssHandler rssHandler = (RssHandler) handler;
		// One item instance is shared by all the listeners below and reused for every item
		// element.
		RssItem item = new RssItem();
		
		// Only rss/channel/item paths match; elements elsewhere fire no listeners.
		RootElement root = new RootElement("rss");
		Element channel = root.getChild("channel");
		Element feedItem = channel.getChild("item");
		
		// Only the channel's direct title sets the channel title; item titles go to the item.
		channel.getChild("title").setEndTextElementListener(new RssChannelTitleListener(this, rssHandler));

		feedItem.setEndElementListener(new RssItemListener(this, rssHandler, item));
		feedItem.getChild("title").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setTitle(body);}});
		feedItem.getChild("link").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setLink(body);}});
		feedItem.getChild("description").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setDescription(body);}});
		feedItem.getChild("content").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setContent(body);}});
		// The namespaced encoded element fills summary, not content, so getBody prefers a plain
		// content element when both exist.
		feedItem.getChild("http://purl.org/rss/1.0/modules/content/", "encoded").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setSummary(body);}});
		feedItem.getChild("http://purl.org/dc/elements/1.1/", "creator").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setAuthor(body);}});
		// setDate tries each known format in turn, so the pubDate text may be in any of them.
		feedItem.getChild("pubDate").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setDate(body);}});

		try
		{
			// The listeners run synchronously during this call, in document order.
			Xml.parse(data, root.getContentHandler());
			Log.i(this.getLogTag(), "RSS parsed");
		}
		catch(Exception ex)
		{
			// Any failure, including a malformed document, is only printed.
			ex.printStackTrace();
		}
	}
	
	private void parseAtom(String data, NavigationHandler handler)
	{
		RssHandler rssHandler = (RssHandler) handler;
		RssItem item = new RssItem();
		
		// Matching is namespace-aware, so a feed element without the Atom namespace matches
		// nothing.
		RootElement root = new RootElement("http://www.w3.org/2005/Atom", "feed");
		Element feedItem = root.getChild("http://www.w3.org/2005/Atom", "entry");
		
		feedItem.setEndElementListener(new AtomEntryListener(this, rssHandler, item));
		feedItem.getChild("http://www.w3.org/2005/Atom", "title").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setTitle(body);}});
		// Takes href from a link whose rel is absent or alternate; other links, such as rel=self,
		// are ignored. When several qualify, the last one wins.
		feedItem.getChild("http://www.w3.org/2005/Atom", "link").setStartElementListener(new StartElementListener(){public void start(Attributes attributes){String rel = attributes.getValue("rel"); if(attributes.getValue("href") != null && (rel == null || rel.equals("alternate"))) item.setLink(attributes.getValue("href"));}});
		// Non-blank link text overrides any href taken at the start of the same element.
		feedItem.getChild("http://www.w3.org/2005/Atom", "link").setEndTextElementListener(new EndTextElementListener(){public void end(String body){if(body.trim().length() > 0) item.setLink(body);}});
		feedItem.getChild("http://www.w3.org/2005/Atom", "description").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setDescription(body);}});
		feedItem.getChild("http://www.w3.org/2005/Atom", "content").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setContent(body);}});
		feedItem.getChild("http://purl.org/rss/1.0/modules/content/", "encoded").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setSummary(body);}});
		feedItem.getChild("http://purl.org/dc/elements/1.1/", "creator").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setAuthor(body);}});
		// Both creator and author/name call setAuthor, so whichever closes later in the entry
		// wins.
		feedItem.getChild("http://www.w3.org/2005/Atom", "author").getChild("http://www.w3.org/2005/Atom", "name").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setAuthor(body);}});
		feedItem.getChild("http://www.w3.org/2005/Atom", "published").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setDate(body);}});
		// Both published and pubDate set the date; the later element in the entry wins.
		feedItem.getChild("http://www.w3.org/2005/Atom", "pubDate").setEndTextElementListener(new EndTextElementListener(){public void end(String body){item.setDate(body);}});

		try
		{
			Xml.parse(data, root.getContentHandler());
			Log.i(this.getLogTag(), "ATOM parsed");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
