package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

/**
 * Parses the event detail XML document and updates the event handler.
 */
public class EventDetailParser implements HandlerCallback {

	/**
	 * Parses the XML document and updates the event handler with the data.
	 * @param xmlStr The XML document in string format
	 * @param handler The handler to update with the parsed data
	 */
	@Override
	public void onHandlerReady(String xmlStr, NavigationHandler handler) {
		
		//Setup a sharing object to hold any sharing data
		SharingData sharing = new SharingData();

		//Setup the event handler we'll be updating with data
		final EventDetailHandler eventHandler = (EventDetailHandler)handler;
				
		// The handler passed in must be an EventDetailHandler, or the cast fails. The "content"
		// child is required: a document without it makes the parse throw, and that exception is
		// rethrown below as a RuntimeException.
		RootElement root = new RootElement("data");						//Root
		Element content = root.requireChild("content");					//Content
		// The other children are optional. A listener fires only when its element is present, so
		// absent elements leave the handler fields unchanged.
		Element location = content.getChild("location");				//Location
		Element sharingEl = content.getChild("sharing");				//Sharing
		
		Element title = content.getChild("title");						//Title
		Element date = content.getChild("date");						//Date
		Element description = content.getChild("description");			//Description
		Element signUrl = content.getChild("signup");					//Signup URL
		Element email = content.getChild("emailaddress");				//Email address
		Element phone = content.getChild("tel");						//Contact phone
		
		Element locationName = location.getChild("name");				//Location name
		Element locationFirstLine = location.getChild("firstline");		//First line of address
		Element locationSecondLine = location.getChild("secondline");	//Second line of address
		Element latitude = location.getChild("latitude");				//Latitude
		Element longitude = location.getChild("longitude");				//Longitude
		
		// These paths are nested, so a url or post element outside twitter is ignored.
		Element twitter = sharingEl.getChild("twitter");				//Twitter
		Element twitterUrl = twitter.getChild("url");					//Twitter URL
		Element twitterPost = twitter.getChild("post");					//Twitter post
		
		Element facebook = sharingEl.getChild("facebook");				//Facebook
		Element facebookPost = facebook.getChild("post");				//Facebook post
		
		Element emailSharing = sharingEl.getChild("email");				//Email sharing
		Element emailSubject = emailSharing.getChild("subject");		//Email subject
		Element emailBody = emailSharing.getChild("body");				//Email body
		
			// Event fields are written straight onto the handler as each element closes.
			title.setEndTextElementListener(new TitleListener(this, eventHandler));
			date.setEndTextElementListener(new DateListener(this, eventHandler));
			description.setEndTextElementListener(new DescriptionListener(this, eventHandler));
			signUrl.setEndTextElementListener(new SignupUrlListener(this, eventHandler));		
			email.setEndTextElementListener(new EmailAddressListener(this, eventHandler));
			phone.setEndTextElementListener(new PhoneListener(this, eventHandler));

			locationName.setEndTextElementListener(new LocationNameListener(this, eventHandler));
			locationFirstLine.setEndTextElementListener(new LocationFirstLineListener(this, eventHandler));
			locationSecondLine.setEndTextElementListener(new LocationSecondLineListener(this, eventHandler));
			latitude.setEndTextElementListener(new LatitudeListener(this, eventHandler));
			longitude.setEndTextElementListener(new LongitudeListener(this, eventHandler));
					
			// Sharing fields fill a local SharingData, not the handler.
			twitterUrl.setEndTextElementListener(new TwitterUrlListener(this, sharing));
			twitterPost.setEndTextElementListener(new TwitterPostListener(this, sharing));
			facebookPost.setEndTextElementListener(new FacebookPostListener(this, sharing));
			emailSubject.setEndTextElementListener(new EmailSubjectListener(this, sharing));
			emailBody.setEndTextElementListener(new EmailBodyListener(this, sharing));
	
			// The local SharingData reaches the handler only when the sharing element closes.
			// Without that element, handler.sharing keeps its previous value, and the view hides
			// sharing when it is null.
			sharingEl.setEndElementListener(new SharingEndListener(this, eventHandler, sharing));
		
		try {			
			
			// Fields set before a failure remain on the handler, even though the exception is
			// rethrown.
			Xml.parse(xmlStr, root.getContentHandler()); 
			Log.i("EventDetailParser", "Parsed");
			
		} 
		catch (Exception e) { throw new RuntimeException(e); }				
		
		
	}

}
