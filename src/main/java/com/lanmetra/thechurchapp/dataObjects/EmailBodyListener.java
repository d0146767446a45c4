/*
 * Stores the text of the body element into the shared email field when the SAX parser reaches its
 * end tag.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class EmailBodyListener implements EndTextElementListener {

	final EmailFieldParser parser;
	final EmailField field;

	EmailBodyListener(EmailFieldParser parser, EmailField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String body) {
		field.body = body;
	}
}
