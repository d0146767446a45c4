/*
 * Recognises field XML whose handler is email and parses it into an EmailField. The email params
 * address, subject and body come on top of the name, value, handler and link. canParse decides
 * whether this parser applies. parse then creates the EmailField, binds one listener for each
 * params child and runs the SAX parse, with each listener writing one part into the field.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.Element;
import android.sax.EndTextElementListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailFieldParser extends HandlerFieldParser {

	@Override
	protected Field createField() {
		return createEmailField();
	}

	@Override
	protected HandlerField createHandlerField() {
		return createEmailField();
	}

	protected EmailField createEmailField() {
		return new EmailField();
	}

	@Override
	protected void parseXml(String xml) {
		// call base parse to parse the base field and the
		// handler and link
		super.parseXml(xml);
	}

	/**
	 * Does a case-insensitive search for the param tag between the params open and close tags. For
	 * body, "<params><subject>S</subject><body>B</body></params>" matches. The dot does not cross
	 * line breaks, so a newline inside the params text stops a match.
	 */
	private boolean containsParam(String xml, String paramName) {
		String p = String.format("<%s>.*<%s>.*</%s>", "params", paramName, "params");
		Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);

		Matcher m = pattern.matcher(xml);

		return m.find();
	}

	@Override
	public Boolean canParse(String xml) {
		// All checks must hold: the handler is exactly email, the base field, value and handler
		// tags are present, and the address, subject and body params are present. A missing
		// subject alone rejects the XML.
		Boolean canParse = false;
		if (hasHandlerTag(xml, "email")) {
			Boolean canParseHandler = super.canParse(xml);

			Boolean canParseBody = containsParam(xml, "body");
			
			Boolean canParseSubject = containsParam(xml, "subject");
			
			Boolean canParseAddress = containsParam(xml, "address");

			if (canParseHandler && canParseBody && canParseSubject && canParseAddress) {
				canParse = true;
			}
		}

		return canParse;
	}

	private EndTextElementListener createAddressListener(EmailField emailField) {
		return new EmailAddressListener(this, emailField);
	}
	
	private EndTextElementListener createSubjectListener(EmailField emailField) {
		return new EmailSubjectListener(this, emailField);
	}

	private EndTextElementListener createBodyListener(EmailField emailField) {
		return new EmailBodyListener(this, emailField);
	}

	@Override
	protected void bindListeners() {
		// Allow base to bind base listeners and handler/link listeners
		super.bindListeners();

		// get the params element
		Element paramChild = root.getChild("params");

		// bind the address, subject and body listeners
		bindChild(paramChild, "address", createAddressListener((EmailField) field));
		
		bindChild(paramChild, "subject", createSubjectListener((EmailField) field));
		
		bindChild(paramChild, "body", createBodyListener((EmailField) field));

	}
}
