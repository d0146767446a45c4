/*
 * SAX end-text listener used by SharingData.deserialize. It URL-decodes the htmlBody element's
 * text and stores it on the SharingData being filled, reversing the encoding done by serialize.
 */
package com.lanmetra.util;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class HtmlBodyListener implements EndTextElementListener {
	
	// =========================================================================
	// Members
	// =========================================================================	
	final SharingData sharingData;
	
	// =========================================================================
	// Constructor
	// =========================================================================
	HtmlBodyListener(SharingData sharingData)
	{
		this.sharingData = sharingData;
	}
	
	// =========================================================================
	// EndTextElementListener Implementation
	// =========================================================================
	@Override
	public void end(String htmlBody)
	{
		// Decoding restores the markup, e.g. %3Cb%3E becomes <b>. Raw tags could not sit inside
		// the XML without being parsed as elements.
		sharingData.setHtmlBody(URLDecoder.decode(htmlBody));
	}
}
