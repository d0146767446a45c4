/*
 * Parses table XML into a TableHandler, with android.sax listeners on the header, table and row
 * elements. One TableRow and one DeviceUrls object are shared by every row's listeners. The link,
 * handler, short url and featured fields hold in-progress values between the text callbacks and
 * the end-of-element listeners. Each row end passes the gathered values to RowEndListener together
 * with the rows list, and the table end passes that list to RowListAssignListener for the handler.
 * Optional elements may be absent, but a missing table element makes parsing fail.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.DeviceUrls;

import java.util.ArrayList;

public class TableParser implements HandlerCallback {
	String link = null;
	String handler = null;
	String shortUrl = null;
	String featuredHandler = null;
	String featuredLink = null;

	public TableParser() {
	}

	/**
	 * Registers the same listeners on both featured blocks. Image variants are matched by
	 * namespace, so the plain, double, ipad and ipad_double images each reach a separate listener.
	 */
	private void addFeaturedListeners(Element feature) {
		feature.getChild("handler").setEndTextElementListener(new FeaturedHandlerListener(this));
		feature.getChild("link").setEndTextElementListener(new FeaturedLinkListener(this));
		feature.getChild("image").setEndTextElementListener(new ImageNoneListener(this));
		feature.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "image").setEndTextElementListener(new ImageDoubleListener(this));
		feature.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/", "image").setEndTextElementListener(new ImageIpadListener(this));
		feature.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/", "image").setEndTextElementListener(new ImageIpadDoubleListener(this));
		feature.getChild("title").setEndTextElementListener(new FeaturedTitleListener(this));
		feature.getChild("subtitle").setEndTextElementListener(new FeaturedSubtitleListener(this));
	}

	/**
	 * Creates the handler's image set lazily and keeps any existing one.
	 */
	public void ensureImages(TableHandler handler) 
	  {
	    if (handler.images == null)
	      handler.images = new DeviceUrls();
	  }
	
	
	
	@Override
	public void onHandlerReady(final String xml, final NavigationHandler handler) {
		final TableHandler tableHandler = (TableHandler)handler;
		final TableRow item = new TableRow();
		final ArrayList rows = new ArrayList();
		final DeviceUrls deviceUrls = new DeviceUrls();
		RootElement root = new RootElement("data");
		Element header = root.getChild("header");
		// requireChild turns a missing table element into a parse error, while header and row are
		// optional.
		Element table = root.requireChild("table");
		Element row = table.getChild("row");
		header.getChild("title").setEndTextElementListener(new TableHeaderTitleListener(this, tableHandler));
		header.getChild("tabletitle").setEndTextElementListener(new TableTitleListener(this, tableHandler));
		header.getChild("banner").getChild("image").setEndTextElementListener(new ImageNoneHandlerListener(this, tableHandler));
		header.getChild("banner").getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "image").setEndTextElementListener(new DoubleImageHandlerListener(this, tableHandler));
		header.getChild("banner").getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/", "image").setEndTextElementListener(new IpadImageHandlerListener(this, tableHandler));
		header.getChild("banner").getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/", "image").setEndTextElementListener(new IpadDoubleImageHandlerListener(this, tableHandler));
		Element f = header.getChild("firstfeatured");
		addFeaturedListeners(f);
		// A block's end listener runs after its children's, so it sees whatever the featured
		// listeners just stored in this parser.
		f.setEndElementListener(new FirstNavigationListener(this, tableHandler));
		
		f = header.getChild("secondfeatured");
		addFeaturedListeners(f);
		f.setEndElementListener(new SecondNavigationListener(this, tableHandler));
		
		row.getChild("name").setEndTextElementListener(new RowNameListener(this, item));
		row.getChild("nameandroid").setEndTextElementListener(new TableNameListener(this, item));
		row.getChild("alternative").setEndTextElementListener(new TableAlternativeListener(this, item));
		row.getChild("position").setEndTextElementListener(new TablePositionListener(this, item));
		row.getChild("date").setEndTextElementListener(new TableDateListener(this, item));
		row.getChild("icon").setEndTextElementListener(new NoneIconListener(this, deviceUrls));
		row.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "icon").setEndTextElementListener(new DoubleIconListener(this, deviceUrls));
		row.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/", "icon").setEndTextElementListener(new IpadIconListener(this, deviceUrls));
		row.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/", "icon").setEndTextElementListener(new IpadDoubleIconListener(this, deviceUrls));
		row.getChild("handler").setEndTextElementListener(new HandlerIfEmptyListener(this));
		row.getChild("handlerandroid").setEndTextElementListener(new HandlerAndroidListener(this));
		row.getChild("link").setEndTextElementListener(new LinkIfEmptyListener(this));
		row.getChild("linkandroid").setEndTextElementListener(new LinkAndroidListener(this));
		row.getChild("short_url").setEndTextElementListener(new ShortUrlListener(this));
		
		// Every row's listeners write into the same item and deviceUrls, so RowEndListener must
		// take what it needs before the next row's callbacks overwrite them.
		row.setEndElementListener(new RowEndListener(this, item, deviceUrls, rows));
		table.setEndElementListener(new RowListAssignListener(this, tableHandler, rows));
		
		try {
			// Parsing a string drives the SAX callbacks synchronously, so every listener has run
			// by the time this returns.
			Xml.parse(xml, root.getContentHandler());
			Log.i("TableParser", "Parsed");
		} 
		catch (Exception e) {
			Log.e("TableParser", "Unable to parse Table XML", e);
			// Failures are logged and rethrown unchecked, so the caller of onHandlerReady receives
			// the error.
			throw new RuntimeException(e);
			
		}
	}
	
	static final TableEntry emptySection = new TableEntry();

	  /**
	   * Allocates a two-slot array on the first call, with both entries null until filled; an
	   * existing array is kept.
	   */
	  public void ensureSections(TableHandler handler) 
	  {
		  if (handler.sections == null) {
			  handler.sections = new TableEntry[2];
	    	}
	  	}
	}
