package com.lanmetra.thechurchapp.dataObjects;

import android.sax.Element;
import android.sax.EndTextElementListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelephoneFieldParser extends HandlerFieldParser {

	@Override
	protected Field createField() {
		return createTelephoneField();
	}

	@Override
	protected HandlerField createHandlerField() {
		return createTelephoneField();
	}

	protected TelephoneField createTelephoneField() {
		return new TelephoneField();
	}

	@Override
	protected void parseXml(String xml) {
		// call base parse to parse the base field and the
		// handler and link
		super.parseXml(xml);
	}

	private boolean hasParamTag(String xml) {

		// Matches a param holding only digits or nothing, e.g. "<param>123</param>". Dashes or
		// spaces make it fail.
		String p = String.format("<%s>[0-9]*</%s>", "param", "param");
		Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);

		// search for param in the xml
		Matcher m = pattern.matcher(xml);
		return m.find();
	}

	private boolean hasParamsNumberTag(String xml) {
		// Same digits-only rule for a number tag anywhere inside params.
		String p = String.format("<%s>.*<%s>[0-9]*</%s>.*</%s>", "params", "number", "number", "params");
		Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);

		// search for params/number in the xml
		Matcher m = pattern.matcher(xml);

		return m.find();
	}

	@Override
	public Boolean canParse(String xml) {
		Boolean canParse = false;
		if (hasHandlerTag(xml, "phone")) {
			Boolean baseCanParse = super.canParse(xml);

			Boolean hasParamsNumber = hasParamsNumberTag(xml);
			Boolean hasParam = hasParamTag(xml);

			if (baseCanParse && (hasParam || hasParamsNumber)) {
				canParse = true;
			}
		}
		return canParse;
	}

	private EndTextElementListener createParamListener(TelephoneField telephoneField) {
		return new TelephoneParamListener(this, telephoneField);
	}

	private EndTextElementListener createNumberListener(TelephoneField telephoneField) {
		return new TelephoneNumberListener(this, telephoneField);
	}

	@Override
	protected void bindListeners() {
		// Allow base to bind base listeners
		super.bindListeners();

		// get the params element
		Element paramChild = root.getChild("params");

		// bind the number listener
		bindChild(paramChild, "number", createNumberListener((TelephoneField) field));

		// bind the param listener
		bindListener("param", createParamListener((TelephoneField) field));
	}
}
