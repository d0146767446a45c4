/*
 * Passes the link element's text to the field's setLink, which then tries to build the field's
 * navigation action.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class HandlerLinkListener implements EndTextElementListener {

	final HandlerFieldParser parser;
	final HandlerField field;

	HandlerLinkListener(HandlerFieldParser parser, HandlerField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String link) {
		field.setLink(link);
	}
}
