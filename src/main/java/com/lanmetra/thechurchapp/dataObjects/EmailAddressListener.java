/*
 * Stores the text of the address element into the shared email field when the SAX parser reaches
 * its end tag.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class EmailAddressListener implements EndTextElementListener {

	final EmailFieldParser parser;
	final EmailField field;

	EmailAddressListener(EmailFieldParser parser, EmailField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String address) {
		field.address = address;
	}
}
