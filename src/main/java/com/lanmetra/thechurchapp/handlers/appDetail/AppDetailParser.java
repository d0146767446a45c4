/*
 * Fills an AppDetailHandler from app-detail XML. Whitespace between tags is stripped, and an
 * android.sax tree rooted at data gets one listener per element, each writing into the handler.
 * After a successful parse, OtherFieldsParser reads the same XML into detail.items. The
 * description and summary elements both write detail.description, so whichever ends later in the
 * document wins.
 */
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
		// Removes whitespace that sits only between tags, e.g. "</title>" followed by a newline
		// and spaces and then "<image>" becomes "</title><image>"; text inside elements is
		// untouched.
		String xml = sourceXml.replaceAll(">\\s*<", "><");
		AppDetailHandler appDetailHandler = (AppDetailHandler)handler;
		
		// root
		RootElement root = new RootElement("data");
		
		// header
		Element header = root.getChild("header");
		
		// content
		Element content = root.requireChild("content");
		// content and alternativerows are required, so XML missing either one makes the parse
		// throw, and the handler gets no items.
		Element alternativeRows = content.requireChild("alternativerows");
		
		// header events
		header.getChild("iconprerendered").setEndTextElementListener(new IconPrerenderedListener(this, appDetailHandler));
		
		// content events
		content.getChild("title").setEndTextElementListener(new TitleListener(this, appDetailHandler));
		content.getChild("image").setEndTextElementListener(new ImageListener(this, appDetailHandler));
		content.getChild("appkey").setEndTextElementListener(new KeyListener(this, appDetailHandler));
		content.getChild("description").setEndTextElementListener(new DescriptionListener(this, appDetailHandler));
		
		// Getting alternative row listener
		alternativeRows.getChild("row").setEndTextElementListener(new RowListener(this, appDetailHandler));
		
		// Getting main summary listener
		content.getChild("summary").setEndTextElementListener(new SummaryListener(this, appDetailHandler));
		
		// read xml
		try
		{
			Xml.parse(xml, root.getContentHandler());
			Log.i("AppDetailParser", "Parsed");
		}
		catch (Exception ex)
		{
			Log.e("AppDetailParser", ex.toString());
			// On failure the fields set before the error stay as they are, and items keeps its
			// previous value.
			return;
		}
		
		appDetailHandler.detail.items = OtherFieldsParser.parseFields(xml);
	}
}
