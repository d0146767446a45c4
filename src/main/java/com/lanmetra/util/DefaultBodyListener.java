/*
 * SAX end-text listener used by SharingData.deserialize. It URL-decodes the defaultBody element's
 * text and stores it on the SharingData being built, undoing the encoding that serialize applies.
 */
package com.lanmetra.util;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class DefaultBodyListener implements EndTextElementListener {
	
	// =========================================================================
	// Members
	// =========================================================================	
	final SharingData sharingData;
	
	// =========================================================================
	// Constructor
	// =========================================================================
	DefaultBodyListener(SharingData sharingData)
	{
		this.sharingData = sharingData;
	}
	
	// =========================================================================
	// EndTextElementListener Implementation
	// =========================================================================
	@Override
	public void end(String body)
	{
		// Decoding turns + back into spaces and %XX escapes back into characters, e.g.
		// Hello+world%21 becomes Hello world!.
		sharingData.setDefaultBody(URLDecoder.decode(body));
	}
}
