/*
 * Turns an XML string into a list of Field objects. parseFields first removes whitespace between
 * tags. collectFields then serialises each field element and passes it to the first parser in the
 * ordered list whose canParse accepts it.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.util.Log;

import com.lanmetra.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class OtherFieldsParser {

	/**
	 * Order matters: the first parser that accepts the XML wins, so the most specific parsers come
	 * first.
	 */
	private List parsers = new ArrayList();

	public OtherFieldsParser() {
		parsers.add(new EmailFieldParser());
		parsers.add(new TelephoneFieldParser());
		parsers.add(new HandlerFieldParser());
		parsers.add(new FieldParser());
	}

	public static List parseFields(String xml) {
		// Whitespace between tags is removed, so a newline and spaces between </name> and <value>
		// vanish and tags sit next to each other for the canParse checks.
		xml = xml.replaceAll(">\\s*<", "><");

		extractOtherFields(xml);
		OtherFieldsParser parser = new OtherFieldsParser();
		return parser.collectFields(xml);
	}

	/**
	 * Returns null when no parser accepts the XML.
	 */
	private Field parseField(String xml) {
		Field field = null;
		for (int index = 0; index < parsers.size(); index++) {
			FieldParser parser = (FieldParser) parsers.get(index);
			if (parser.canParse(xml)) {
				field = parser.parse(xml);
				break;
			}
		}
		
		return field;
	}

	/**
	 * Serialises the first otherfields element, or returns null when there is none or parsing
	 * fails.
	 */
	private static String extractOtherFields(String xml) {
		String value = null;
		try {
			Document document = XmlUtils.parseDocument(xml);

			NodeList nodeList = document.getElementsByTagName("otherfields");
			if (nodeList.getLength() > 0) {
				value = XmlUtils.nodeToString(nodeList.item(0));
			}

		} catch (Exception e) {
			Log.e("OtherFieldsParser", e.toString());
		}

		return value;
	}

	/**
	 * Takes every field element at any depth, and returns an empty list when the document cannot
	 * be parsed.
	 */
	public List collectFields(String xml) {
		ArrayList fields = new ArrayList();

		Document document;
		try {
			document = XmlUtils.parseDocument(xml);
		} catch (Exception e) {
			Log.e("OtherFieldsParser", e.toString());
			return fields;
		}

		NodeList collections = document.getElementsByTagName("field");

		for (int index = 0; index < collections.getLength(); index++) {
			String value = XmlUtils.nodeToString(collections.item(index));
			Field field = parseField(value);
			if (field != null) {
				fields.add(field);
			}
		}

		return fields;

	}
}
