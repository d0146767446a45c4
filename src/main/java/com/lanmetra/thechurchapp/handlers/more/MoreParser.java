/*
 * Fills a MoreHandler from the more-info XML using Android's SAX element tree. onHandlerReady
 * registers listeners under a data root with required header and content children, then parses
 * once. Simple fields go straight to the handler, and image URLs gather in two local lists that
 * are passed on when images ends. Each button's parts meet on one reused HandlerHolder plus the
 * handlerName and linkUrl fields. A missing required element or any other parse error comes out as
 * a RuntimeException.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;

public class MoreParser implements HandlerCallback {

	/**
	 * Scratch values for the button being parsed, shared by the pre and post button listeners; the
	 * button end listeners null them after each button.
	 */
	String handlerName = null;
	String linkUrl = null;

	@Override
	public void onHandlerReady(String xml, NavigationHandler handler) {
		MoreHandler parsedHandler = (MoreHandler) handler;
		// One holder per list, reused for every button: the text listeners fill it, and the end
		// listener stores a copy and clears it.
		HandlerHolder preButtonItem = new HandlerHolder(true); 
		HandlerHolder postButtonItem = new HandlerHolder(true);

		// Collected here rather than on the handler; if no images element occurs,
		// ImageListsEndListener never runs and the handler keeps its null lists.
		ArrayList images = new ArrayList();
		ArrayList doubleImages = new ArrayList();
		
		RootElement root = new RootElement("data");
		
		//parse header and content
		Element header = root.requireChild("header");
		Element content = root.requireChild("content");
		
		//images
		Element imageListsElement = content.getChild("images");
		
		//prebuttons
		Element preButtonListsElement = content.getChild("prebuttons");		
		Element preButtonsElement = preButtonListsElement.getChild("button");
		
		//postbuttons
		Element postButtonListsElement = content.getChild("postbuttons");		
		Element postButtonsElement = postButtonListsElement.getChild("button");		
		
		//header
		Element titleElement = header.requireChild("title");
		titleElement.setEndTextElementListener(new TitleEndListener(this, parsedHandler));

		//content
		Element descriptionElement = content.getChild("description");
		descriptionElement.setEndTextElementListener(new DescriptionEndListener(this, parsedHandler));

		Element mapElement = content.getChild("map");
		mapElement.setEndTextElementListener(new MapEndListener(this, parsedHandler));
		
		Element giveElement = content.getChild("give");
		giveElement.setEndTextElementListener(new GiveEndListener(this, parsedHandler));
		
		Element twitterElement = content.getChild("twitter");
		twitterElement.setEndTextElementListener(new TwitterEndListener(this, parsedHandler));
		
		Element facebookElement = content.getChild("facebook");
		facebookElement.setEndTextElementListener(new FacebookEndListener(this, parsedHandler));

		//images
		Element image = imageListsElement.getChild("image");
		image.setEndTextElementListener(new ImageEndListener(this, images));
		
		// Only image elements in this namespace count as double images; getChild with just a local
		// name matches the empty namespace, so no element lands in both lists.
		Element doubleImage = imageListsElement.getChild("http://dashboard.thechurchapp.org/platform/feeds/schemas/double/", "image");
		doubleImage.setEndTextElementListener(new DoubleImageEndListener(this, doubleImages));
		
		imageListsElement.setEndElementListener(new ImageListsEndListener(this, parsedHandler, images, doubleImages));

		//pre buttons
		Element buttonNameAndroidElement = preButtonsElement.getChild("nameandroid");
		// nameandroid and name both fill the holder's title, and nameandroid wins in either order.
		buttonNameAndroidElement.setEndTextElementListener(new PreButtonAndroidNameListener(this, preButtonItem));
		Element buttonNameElement = preButtonsElement.requireChild("name");
		buttonNameElement.setEndTextElementListener(new PreButtonNameListener(this, preButtonItem));

		// For handler and link, the android variant always overwrites while the generic one fills
		// only a null field; so handler followed by handlerandroid gives the android value, and
		// the reverse order does too.
		Element buttonHandlerAndroidElement = preButtonsElement.getChild("handlerandroid");
		buttonHandlerAndroidElement.setEndTextElementListener(new PreButtonHandlerAndroidListener(this));
		// requireChild makes name and handler mandatory in every button, so a button without them
		// fails the whole parse.
		Element buttonHandlerElement = preButtonsElement.requireChild("handler");
		buttonHandlerElement.setEndTextElementListener(new PreButtonHandlerListener(this));

		Element buttonLinkAndroidElement = preButtonsElement.getChild("linkandroid");
		buttonLinkAndroidElement.setEndTextElementListener(new PreButtonLinkAndroidListener(this));
		Element buttonLinkElement = preButtonsElement.getChild("link");
		buttonLinkElement.setEndTextElementListener(new PreButtonLinkListener(this));

		preButtonsElement.setEndElementListener(new PreButtonEndListener(this, preButtonItem, parsedHandler));

		//post buttons
		buttonNameAndroidElement = postButtonsElement.getChild("nameandroid");
		buttonNameAndroidElement.setEndTextElementListener(new PostButtonAndroidNameListener(this, postButtonItem));
		buttonNameElement = postButtonsElement.requireChild("name");
		buttonNameElement.setEndTextElementListener(new PostButtonNameListener(this, postButtonItem));

		buttonHandlerAndroidElement = postButtonsElement.getChild("handlerandroid");
		buttonHandlerAndroidElement.setEndTextElementListener(new PostButtonHandlerAndroidListener(this));
		buttonHandlerElement = postButtonsElement.requireChild("handler");
		buttonHandlerElement.setEndTextElementListener(new PostButtonHandlerListener(this));

		buttonLinkAndroidElement = postButtonsElement.getChild("linkandroid");
		buttonLinkAndroidElement.setEndTextElementListener(new PostButtonLinkAndroidListener(this));
		buttonLinkElement = postButtonsElement.getChild("link");
		buttonLinkElement.setEndTextElementListener(new PostButtonLinkListener(this));

		postButtonsElement.setEndElementListener(new PostButtonEndListener(this, postButtonItem, parsedHandler));

		try {
			// Xml.parse drives the registered listeners in document order; a SAX error, including
			// a missing required child, is rethrown unchecked to the caller instead of being
			// logged.
			Xml.parse(xml, root.getContentHandler());
			Log.i("MoreParser", "Parsed");
	  } catch (Exception exception) {
		  throw new RuntimeException(exception);
	  }
	}
}
