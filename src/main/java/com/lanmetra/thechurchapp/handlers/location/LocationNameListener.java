/*
 * When the name element ends, sets the name parsed with ParseUtils.parseString on the Location
 * shared with the other listeners.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LocationNameListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	LocationNameListener(LocationParser parser, Location location) {
		super();
		this.parser = parser;
		this.location = location;
	}

	public void end(String body) {
		this.location.name = ParseUtils
				.parseString("LocationParser", body);
	}
}
