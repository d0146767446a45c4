/*
 * Appends each alternativerows/row text to detail.altRows in document order; AppDetailFragment
 * shows at most the first two rows.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.EndTextElementListener;

class RowListener implements EndTextElementListener
{
	final AppDetailParser parser;
	final AppDetailHandler handler;
	
	RowListener(AppDetailParser parser, AppDetailHandler handler)
	{
		this.parser = parser;
		this.handler = handler;
	}
	
	@Override
	public void end(String body)
	{
		handler.detail.altRows.add(body);
	}
}
