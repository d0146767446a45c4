/*
 * Turns a photo-detail XML string into a PhotoDetail using Android's SAX element listeners. parse
 * builds a fresh PhotoDetail and SharingData for each call and registers one small listener per
 * element path under data/content. The text listeners fill the image URLs, the description and the
 * sharing fields. The listener on buttons attaches the finished SharingData when that element
 * closes.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

import java.io.ByteArrayInputStream;

public class PhotoDetailParser {

	public PhotoDetail parse(String xml) {
		PhotoDetail detail = new PhotoDetail();
		SharingData sharing = new SharingData();

		// Listeners fire only for this exact path: a root named data holding content. Elements
		// elsewhere are ignored.
		RootElement root = new RootElement("data");
		Element content = root.getChild("content");

		Element buttons = content.getChild("buttons");

		// The unqualified image feeds the default URL. The namespaced image below is a separate
		// element, kept apart by its namespace, and feeds the xhigh URL.
		Element image = content.getChild("image");
		image.setEndTextElementListener(new PhotoImageListener(this, detail));

		Element featuredImage = content.getChild("http://schemas.example/platform/feeds/schemas/double/", "image");
		featuredImage.setEndTextElementListener(new FeaturedImageListener(this, detail));

		Element description = content.getChild("description");
		description.setEndTextElementListener(new PhotoDescriptionListener(this, detail));

		//buy
		Element buy = buttons.getChild("buy");
		Element buyLink = buy.getChild("link");
		buyLink.setEndTextElementListener(new BuyLinkListener(this, sharing));

		//twitter
		Element twitter = buttons.getChild("twitter");
		Element twitterLink = twitter.getChild("link");
		twitterLink.setEndTextElementListener(new TwitterLinkListener(this, sharing));
		Element twitterPost = twitter.getChild("post");
		twitterPost.setEndTextElementListener(new TwitterPostListener(this, sharing));

		//facebook
		Element facebook = buttons.getChild("facebook");
		Element facebookPost = facebook.getChild("post");
		facebookPost.setEndTextElementListener(new FacebookPostListener(this, sharing));	

		//email
		Element email = buttons.getChild("email");
		Element emailSub = email.getChild("subject");
		emailSub.setEndTextElementListener(new EmailSubjectListener(this, sharing));
		Element emailBody = email.getChild("body");
		emailBody.setEndTextElementListener(new EmailBodyListener(this, sharing));

		// Registered on buttons itself, so a document without a buttons element leaves the
		// detail's sharing null.
		buttons.setEndElementListener(new ButtonsEndListener(this, detail, sharing));

		try {
			ByteArrayInputStream b = new ByteArrayInputStream(xml.getBytes());
			Xml.parse(b, Xml.Encoding.UTF_8, root.getContentHandler());
			Log.i("PhotoDetailParser", "Parsed");
			b.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("PhotoDetailParser", "Error Parsing Photo Detail XML: " + e.toString());
			// Any parse failure discards the partly filled detail, so callers get null and must
			// check for it.
			detail = null;
		}

		return detail;
	}
}
