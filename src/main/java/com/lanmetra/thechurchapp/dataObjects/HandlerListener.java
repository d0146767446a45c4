/*
 * Passes the handler element's text to the field's setHandler when the SAX parser reaches its end
 * tag.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class HandlerListener implements EndTextElementListener {

	final HandlerFieldParser parser;
	final HandlerField field;

	HandlerListener(HandlerFieldParser parser, HandlerField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String handler) {
		field.setHandler(handler);
	}

}
