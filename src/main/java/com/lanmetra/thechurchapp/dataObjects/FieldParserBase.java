/*
 * Fixes the order of parsing: the field is created first because bindListeners captures it, then
 * the XML is parsed into it and the field is returned.
 */
package com.lanmetra.thechurchapp.dataObjects;

abstract class FieldParserBase {

	protected Field field;

	protected abstract void parseXml(String xml);

	protected abstract void bindListeners();
	
	protected abstract Field createField();
	
	public final Field parse(String xml) {
		field = createField();
		bindListeners();
		parseXml(xml);
		return field;
	}
	
}
