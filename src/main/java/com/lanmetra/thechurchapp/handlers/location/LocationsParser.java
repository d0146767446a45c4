/*
 * Fills a LocationsHandler from a feed. The XML is parsed to a DOM, and each location element is
 * serialized back to text for LocationParser; every non-null result is added, then the title is
 * set. Errors inside the try are logged rather than thrown, so locations added before a failure
 * stay on the handler.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.util.Log;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocationsParser implements HandlerCallback
{
	private Location parseLocation(String info)
	{
		LocationParser parser = new LocationParser();
		Location location = parser.parseLocation(info);
		
		return location;
	}

	/**
	 * Takes the first title element in document order at any depth, and returns the empty string
	 * when there is none.
	 */
	private String parseTitle(Document doc)
	{
		String title = "";
		
		NodeList resources = doc.getElementsByTagName("title");
		if(resources.getLength() > 0)
		{
			Node chosenResource = resources.item(0);
			
			title = chosenResource.getTextContent();
		}
		
		return title;
	}
	
	private void parseLocations(LocationsHandler handler, Document doc)
	{		
		//get location nodes
		NodeList locations = doc.getElementsByTagName("location");
		
		for(int i=0; i<locations.getLength(); i++)
		{
			Node childNode = locations.item(i);
			String info = XmlUtils.nodeToString(childNode);
			
			Location location = parseLocation(info);
			
			if(location != null)
				handler.addLocation(location);
		}		
	}
	
	@Override
	public void onHandlerReady(String feedData, NavigationHandler navigationHandler)
	{
		// The cast is outside the try, so a handler of another type throws instead of being
		// logged.
		LocationsHandler handler = (LocationsHandler)navigationHandler;
		
		try
		{
			Document doc = XmlUtils.parseDocument(feedData);
			
			parseLocations(handler, doc);
			
			String title = parseTitle(doc);
			handler.setTitle(title);
		}
		catch(Exception ex)
		{
			Log.e("LocationsParser", ex.toString());
		}	
	}
}
