package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;
import java.util.List;

class MoreUrlListener implements EndTextElementListener
{
	final MoreParser handler;
	final List urls;
	
	MoreUrlListener(MoreParser handler, List urls)
	{
		this.handler = handler;
		this.urls = urls;
	}
	
	@Override
	public void end(String body)
	{
		URL url;
		if((url = ParseUtils.parseUrl("MoreParser", body)) != null)
		{
			urls.add(url);
		}
	}
}
