/*
 * Stores the text of the subject element into the shared email field when the SAX parser reaches
 * its end tag.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

class EmailSubjectListener implements EndTextElementListener {

	final EmailFieldParser parser;
	final EmailField field;

	EmailSubjectListener(EmailFieldParser parser, EmailField field) {
		this.parser = parser;
		this.field = field;
	}

	@Override
	public void end(String subject) {
		field.subject = subject;
	}
}
