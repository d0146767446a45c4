/*
 * Writes element text into the field's name. It is bound to both name and label, so whichever ends
 * last wins.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class FieldNameListener implements EndTextElementListener {

	final FieldParser parser;
	final Field field;

	FieldNameListener(FieldParser owner, Field field) {
		this.parser = owner;
		this.field = field;
	}

	@Override
	public void end(String bodyText) {
		field.name = bodyText;
	}

}
