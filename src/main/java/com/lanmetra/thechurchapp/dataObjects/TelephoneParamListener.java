/*
 * Stores a top-level param element's text as the telephone number; if a number element is also
 * present, whichever ends last wins.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class TelephoneParamListener implements EndTextElementListener {

	final TelephoneFieldParser parser;
	final TelephoneField field;

	TelephoneParamListener(TelephoneFieldParser parser, TelephoneField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String number) {
		field.number = number;
	}
}
