/*
 * Stores the longitude parsed from the element text on the Location shared with the other
 * listeners of the same parse.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LongitudeListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	LongitudeListener(LocationParser parser, Location location) {
		super();
		this.parser = parser;
		this.location = location;
	}

	public void end(String body) {
		this.location.setLongitude(ParseUtils.parseDouble("LocationParser", body));
	}
}
