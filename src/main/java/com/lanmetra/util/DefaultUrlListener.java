/*
 * SAX end-text listener used by SharingData.deserialize. It URL-decodes the defaultUrl element's
 * text and stores it on the SharingData being filled, reversing what serialize encoded.
 */
package com.lanmetra.util;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class DefaultUrlListener implements EndTextElementListener {
	
	// =========================================================================
	// Members
	// =========================================================================	
	final SharingData sharingData;
	
	// =========================================================================
	// Constructor
	// =========================================================================
	DefaultUrlListener(SharingData sharingData)
	{
		this.sharingData = sharingData;
	}
	
	// =========================================================================
	// EndTextElementListener Implementation
	// =========================================================================
	@Override
	public void end(String url)
	{
		// serialize encodes the whole URL, so escapes already inside it were encoded a second
		// time, e.g. %20 became %2520. One decode restores the URL exactly as it was set.
		this.sharingData.setDefaultUrl(URLDecoder.decode(url));
	}
}
