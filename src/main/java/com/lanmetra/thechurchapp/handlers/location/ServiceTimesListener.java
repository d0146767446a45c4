/*
 * Adds the raw element text as a "Service Times" field, which Location.addField puts at the front
 * of the extra fields.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.sax.EndTextElementListener;

class ServiceTimesListener implements EndTextElementListener {
	final LocationParser parser;
	final Location location;

	ServiceTimesListener(LocationParser parser, Location location) {
		super();
		this.parser = parser;
		this.location = location;
	}

	public void end(String body) {
		this.location.addField("Service Times", body);
	}
}
