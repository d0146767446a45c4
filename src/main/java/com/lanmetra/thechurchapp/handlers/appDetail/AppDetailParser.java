package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsParser;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class AppDetailParser implements HandlerCallback
{
	//-----------------------------------------------------------------------------------------------------------------------
	// Overrides
	//-----------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onHandlerReady(String sourceXml, NavigationHandler handler)
	{
		// Strips whitespace between tags so listeners never see indentation text. The same
		// stripped text goes to OtherFieldsParser.
		String xml = sourceXml.replaceAll(">\\s*<", "><");
		AppDetailHandler settingsHandler = (AppDetailHandler)handler;
		
		// root
		RootElement root = new RootElement("data");
		
		// header
		Element header = root.getChild("header");
		
		// content
		Element content = root.requireChild("content");
		// requireChild makes the parse throw if content or alternativerows is missing.
		Element alternativeRows = content.requireChild("alternativerows");
		
		// header events
		header.getChild("iconprerendered").setEndTextElementListener(new IconPrerenderedListener(this, settingsHandler));
		
		// content events
		content.getChild("title").setEndTextElementListener(new TitleListener(this, settingsHandler));
		content.getChild("image").setEndTextElementListener(new ImageListener(this, settingsHandler));
		content.getChild("appkey").setEndTextElementListener(new KeyListener(this, settingsHandler));
		// description and summary both set detail.description, and whichever ends later in the
		// document wins.
		content.getChild("description").setEndTextElementListener(new DescriptionListener(this, settingsHandler));
		
		// Getting alternative row listener
		alternativeRows.getChild("row").setEndTextElementListener(new RowListener(this, settingsHandler));
		
		// Getting main summary listener
		content.getChild("summary").setEndTextElementListener(new SummaryListener(this, settingsHandler));
		
		// read xml
		try
		{
			Xml.parse(xml, root.getContentHandler());
			Log.i("AppDetailParser", "Parsed");
		}
		catch (Exception ex)
		{
			// On failure, values set before the error stay, and items is left unchanged.
			Log.e("AppDetailParser", ex.toString());
			return;
		}
		
		settingsHandler.detail.items = OtherFieldsParser.parseFields(xml);
	}
}
