/*
 * Called at the end of each address line element, passing the parsed text to the shared Location,
 * which fills up to three lines in order.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class AddressLineListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	AddressLineListener(LocationParser parser, Location location) {
		super();
		this.parser = parser;
		this.location = location;
	}

	public void end(String body) {
		this.location.addAddressLine(ParseUtils.parseText("LocationParser", body));
	}
}
