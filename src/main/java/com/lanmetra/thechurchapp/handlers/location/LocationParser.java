package com.lanmetra.thechurchapp.handlers.location;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.dataObjects.OtherFieldsParser;

import java.util.List;

public class LocationParser {

	/**
	 * Returns null when the XML fails to parse; otherwise returns the filled location with its
	 * directions and generic fields appended.
	 */
	public Location parseLocation(String result) {

		Location location = new Location();

		/**
		 * Create a new root element. Note that name passed to the element
		 * constructor should be the name of the root element of the XML doc,
		 * not the root element of your schema
		 */

		// @formatter:off
		final RootElement root = new RootElement("location");
		final Element addressElement = root.getChild("address");

		// <location> elements (without address)
		root.getChild("name").setEndTextElementListener(
				new LocationNameListener(this, location));
		
		root.getChild("latitude").setEndTextElementListener(
				new LatitudeListener(this, location));
		
		root.getChild("longitude").setEndTextElementListener(
				new LongitudeListener(this, location));
		
		root.getChild("servicetimes").setEndTextElementListener(
				new ServiceTimesListener(this, location));

		// <location> address lines
		addressElement.getChild("line").setEndTextElementListener(
				new AddressLineListener(this, location));

		// @formatter:on

		try {
			// Listeners write into location as each element ends, so all coordinates are in place
			// before addDirections runs below.
			Xml.parse(result, root.getContentHandler());
			Log.i("LocationParser", "Parsed");
		} catch (Exception e) {
			Log.e("LocationParser", "Error processing location: " + e.toString());
			return null;
		}

		// add a directions button if we can
		location.addDirections();

		// add remaining fields, generically
		final List otherFields = OtherFieldsParser.parseFields(result);
		// Generic fields go after the directions field, while service times were already inserted
		// at the front during parsing.
		location.addFields(otherFields);

		return location;
	}

}
