/*
 * When a SAX text element ends, runs its text through ParseUtils.parseText and writes the result
 * straight into the given holder's subtitle field, with no setter, for the secondary item.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.util.ParseUtils;

class SecondaryItemSubtitleListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final HandlerHolder group;
	
	SecondaryItemSubtitleListener(MediaDetailParser owner, HandlerHolder group)
	{
		this.owner = owner;
		this.group = group;
	}

	@Override
	public void end(String body) {
		group.subtitle = ParseUtils.parseText("MediaDetailParser", body);
	}
}
