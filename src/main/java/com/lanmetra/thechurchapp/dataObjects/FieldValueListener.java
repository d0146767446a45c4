/*
 * Writes the value element's text into the field's value when the SAX parser reaches its end tag.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class FieldValueListener implements EndTextElementListener {

	final FieldParser parser;
	final Field field;

	FieldValueListener(FieldParser parser, Field field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String bodyText) {
		field.value = bodyText;
	}

}
