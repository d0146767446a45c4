/*
 * SAX parser for a field element that holds a name or label and a value, and the base of the
 * handler, email and telephone parsers. Listeners are bound to children of a root field element,
 * and parseXml feeds the XML through that root, so every listener writes into the field created
 * for this parse.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

public class FieldParser extends FieldParserBase {

	protected RootElement root;

	public FieldParser() {
		root = new RootElement("field");
	}

	/**
	 * The text must begin exactly with <field>, so leading whitespace or attributes make it fail.
	 */
	public Boolean canParse(String xml) {
		Boolean canParse = xml.startsWith("<field>") && xml.contains("<value>");
		return canParse;
	}

	private EndTextElementListener createNameListener(Field field) {
		return new FieldNameListener(this, field);
	}

	private EndTextElementListener createValueListener(Field field) {
		return new FieldValueListener(this, field);
	}

	protected void bindChild(Element parent, String childName, EndTextElementListener listener) {
		parent.getChild(childName).setEndTextElementListener(listener);
	}

	/**
	 * Parse errors are only logged, and the field keeps whatever the listeners filled before the
	 * error.
	 */
	@Override
	protected void parseXml(String xml) {
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			Log.e("FieldParser", e.toString());
		}
	}

	@Override
	protected Field createField() {
		return new Field();
	}

	protected void bindListener(String elementName, EndTextElementListener listener) {
		bindChild(root, elementName, listener);
	}

	/**
	 * A fresh root drops the listeners bound to the previous parse's field.
	 */
	@Override
	protected void bindListeners() {
		// root element listeners
		root = new RootElement("field");
		bindListener("name", createNameListener(field));
		bindListener("label", createNameListener(field));
		bindListener("value", createValueListener(field));
	}
	
}
