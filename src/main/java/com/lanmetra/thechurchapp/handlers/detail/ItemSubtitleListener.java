/*
 * When a SAX text element ends, runs its text through ParseUtils.parseText and writes the result
 * straight into the given holder's subtitle field, with no setter.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.util.ParseUtils;

class ItemSubtitleListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final HandlerHolder group;
	
	ItemSubtitleListener(MediaDetailParser owner, HandlerHolder group)
	{
		this.owner = owner;
		this.group = group;
	}

	@Override
	public void end(String body) {
		group.subtitle = ParseUtils.parseText("MediaDetailParser", body);
	}
}
