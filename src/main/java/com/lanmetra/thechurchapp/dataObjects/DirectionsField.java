/*
 * Field that keeps a directions link as a string and turns it into an android Uri whenever it is
 * read.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.net.Uri;

public class DirectionsField extends HandlerField {

	private String uri;

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Parses the stored string again on each call and returns null when no uri was set.
	 */
	public Uri getUri() {
		Uri uri = null;
		if (this.uri != null) {
			uri = Uri.parse(this.uri);
		}

		return uri;
	}

	@Override
	public String toString() {
		return String.format("%s Uri: %s", super.toString(), uri);
	}

}
