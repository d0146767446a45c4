/*
 * Pairs an entry's display text with its NavigationHandler and an external-browser flag;
 * getHandler and resolveHandler apply that flag by switching an internal-browser handler each time
 * it is read.
 */
package com.lanmetra.thechurchapp.handlers.common;

import java.io.Serializable;

public class HandlerHolder implements Serializable {

	public String title;
	
	public String subtitle;
	
	/** The tab icon name from the structure's <icon>. */
	public String icon;
	
	private NavigationHandler handler;
	
	private boolean fallbackToExternal;
	
	private String tag;
	
	public HandlerHolder() {
	}
	
	public HandlerHolder(NavigationHandler handler) {
		this.handler = handler;
		this.fallbackToExternal = false;
	}
	
	public HandlerHolder(boolean fallbackToExternal) {
		this.handler = new NavigationHandler();
		this.fallbackToExternal = fallbackToExternal;
	}
	
	/**
	 * @return A copy of this HandlerHolder.
	 */
	public HandlerHolder copy() {
		HandlerHolder holder = new HandlerHolder(this.fallbackToExternal);
		holder.title = this.title;
		holder.subtitle = this.subtitle;
		// The copy shares this holder's handler object, so a type switch made through either
		// holder shows in both.
		holder.handler = this.handler;
		holder.fallbackToExternal = this.fallbackToExternal;
		
		return holder;
	}
	
	public void setHandler(NavigationHandler handler) {
		this.handler = handler;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Clears the title, subtitle, and handler for this HandlerHolder.
	 */
	public void clear() {
		this.title = null;
		this.subtitle = null;
		// A fresh base handler rather than null, so getHandler still returns a handler after
		// clearing.
		this.handler = new NavigationHandler();
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public NavigationHandler getHandler() {
		// Only an InternalBrowser type becomes ExternalBrowser; other types are left as they are.
		if (isFallbackToExternal() && handler != null)
			handler.fallbackToExternalBrowser();

		return this.handler;
	}

	public NavigationHandler resolveHandler() {
		return getHandler();
	}
	
	public boolean isItunesLink() {
		// Reads the field directly, so this check never applies the browser switch.
		return handler != null && handler.uri != null && handler.uri.toString().contains("itunes.apple.com");
	}
	
	public boolean isFallbackToExternal() {
		return fallbackToExternal;
	}	
}
