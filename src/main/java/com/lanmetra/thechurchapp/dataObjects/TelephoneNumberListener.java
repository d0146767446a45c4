/*
 * Stores the text of the number element under params into the telephone field's number at its end
 * tag.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class TelephoneNumberListener implements EndTextElementListener {

	final TelephoneFieldParser parser;
	final TelephoneField field;

	TelephoneNumberListener(TelephoneFieldParser parser, TelephoneField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String number) {
		field.number = number;
	}
}
