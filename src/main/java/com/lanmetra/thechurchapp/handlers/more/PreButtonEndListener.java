/*
 * Ends each pre button by turning the parser's handler name and link into a NavigationHandler and
 * storing the button in preButtons.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class PreButtonEndListener implements EndElementListener {

	final MoreParser parser;
	final HandlerHolder item;
	final MoreHandler handler;

	PreButtonEndListener(MoreParser parser, HandlerHolder item, MoreHandler handler)
	{
		this.parser = parser;
		this.item = item;
		this.handler = handler;
	}
	
	@Override
	public void end() {
		NavigationHandler btnHandler = NavigationHandler.createFromString(parser.handlerName, parser.linkUrl);
		item.setHandler(btnHandler);
		
		// Stores a copy because one holder is reused and cleared for every button; nulling the
		// parser fields lets the next button's generic listeners, which fill only nulls, set them.
		handler.preButtons.add(item.copy());
		item.clear();
		
		//reset the vars
		parser.handlerName = null;
		parser.linkUrl = null;
	}
}
