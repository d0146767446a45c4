/*
 * When a SAX text element ends, runs its text through ParseUtils.parseText and sets the result as
 * the given holder's title through setTitle, for the secondary item.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.util.ParseUtils;

class SecondaryItemTitleListener implements EndTextElementListener
{
	final MediaDetailParser owner;
	final HandlerHolder group;
	
	SecondaryItemTitleListener(MediaDetailParser owner, HandlerHolder group)
	{
		this.owner = owner;
		this.group = group;
	}

	@Override
	public void end(String body) {
		group.setTitle(ParseUtils.parseText("MediaDetailParser", body));
	}
}
