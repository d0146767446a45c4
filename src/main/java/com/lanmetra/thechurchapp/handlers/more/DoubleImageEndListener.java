/*
 * Collects each image URL that parses from element text into the given list, appending in document
 * order.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;
import java.util.List;

class DoubleImageEndListener implements EndTextElementListener
{
	final MoreParser parser;
	final List urls;
	
	DoubleImageEndListener(MoreParser parser, List urls)
	{
		this.parser = parser;
		this.urls = urls;
	}
	
	@Override
	public void end(String body)
	{
		URL url;
		// Text that does not parse is dropped, not added as null.
		if((url = ParseUtils.parseUrl("MoreParser", body)) != null)
		{
			urls.add(url);
		}
	}
}
