/*
 * Field with a handler name and a link that together build a HandlerHolder action for navigation.
 * Both setLink and getAction try to build it, so the action appears once both strings are set, in
 * either order.
 */
package com.lanmetra.thechurchapp.dataObjects;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class HandlerField extends Field {
	private String handler;
	private String link;

	// built lazily from handler and link
	private transient HandlerHolder action;

	public HandlerField() {
		// does nothing
	}

	/**
	 * The handler string serves as both the holder's title and the navigation handler name.
	 */
	private HandlerHolder createAction(String handler, String handlerName, String link) {
		HandlerHolder handlerHolder = new HandlerHolder(false);
		handlerHolder.setTitle(handler);
		NavigationHandler navHandler = NavigationHandler.createFromString(handlerName, link);
		handlerHolder.setHandler(navHandler);
		return handlerHolder;
	}

	/**
	 * If handler or link is null or empty, the current action is kept unchanged.
	 */
	private void refreshAction() {
		if (handler != null && !handler.equals("") && link != null && !link.equals("")) {
			action = createAction(handler, handler, link);
		}
	}

	public HandlerHolder getAction() {
		if (action == null) {
			refreshAction();
		}

		return action;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public void setLink(String link) {
		this.link = link;

		refreshAction();
	}

	@Override
	public String toString() {
		return String.format("%s Handler: %s Link: %s", super.toString(), handler, link);
	}

}
