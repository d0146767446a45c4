/*
 * Parses fields that name a handler and a link on top of the base field parser, and produces
 * HandlerField objects.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.EndTextElementListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HandlerFieldParser extends FieldParser {

	public HandlerFieldParser() {
		super();
	}

	@Override
	protected Field createField() {
		return createHandlerField();
	}

	protected HandlerField createHandlerField() {
		return new HandlerField();
	}

	@Override
	protected void parseXml(String xml) {
		super.parseXml(xml);
	}

	/**
	 * Matches the exact tag text case-insensitively: for phone, "<handler>Phone</handler>" matches
	 * but "<handler> phone</handler>" does not.
	 */
	protected Boolean hasHandlerTag(String xml, String handlerType) {
		String p = String.format("<%s>%s</%s>", "handler", handlerType, "handler");
		Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);

		Matcher m = pattern.matcher(xml);

		return m.find();
	}

	/**
	 * Beyond the base field and value checks, it needs a handler tag of any type, not a particular
	 * one.
	 */
	@Override
	public Boolean canParse(String xml) {
		Boolean baseCanParse = super.canParse(xml);
		Boolean canParse = baseCanParse && xml.contains("<handler>");
		return canParse;
	}

	private EndTextElementListener createHandlerListener(HandlerField field) {
		return new HandlerListener(this, field);
	}

	private EndTextElementListener createLinkListener(HandlerField field) {
		return new HandlerLinkListener(this, field);
	}

	/**
	 * The handler and link listeners go on top-level children, after the base name, label and
	 * value listeners.
	 */
	@Override
	protected void bindListeners() {
		// Allow base to bind base listeners
		super.bindListeners();

		bindListener("handler", createHandlerListener((HandlerField) field));
		bindListener("link", createLinkListener((HandlerField) field));
	}
}
