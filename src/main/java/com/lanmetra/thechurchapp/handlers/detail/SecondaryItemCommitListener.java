/*
 * Completes one secondary item when its element ends: the parser's pending handler name and link
 * URL become a navigation handler on the holder, and the item joins the handler's post-buttons.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class SecondaryItemCommitListener implements EndElementListener
{
	final MediaDetailParser owner;
	final HandlerHolder group;
	final MediaDetailHandler handler;
	
	SecondaryItemCommitListener(MediaDetailParser owner, HandlerHolder group, MediaDetailHandler handler)
	{
		this.owner = owner;
		this.group = group;
		this.handler = handler;
	}

	@Override
	public void end() {
		group.setHandler(NavigationHandler.createFromString(owner.handlerName, owner.linkUrl));
		// A copy is stored because the same holder is cleared next; the parser fields are reset so
		// they cannot carry over to the next item.
		handler.postButtons.add(group.copy());
		
		group.clear();
		owner.handlerName = null;
		owner.linkUrl = null;
	}
}
