/*
 * Fills the tab's URL from the generic url element, but only when no Android-specific link has
 * been recorded yet.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

class UrlListener implements EndTextElementListener {
	final ApplicationStructure owner;

	UrlListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String url) {
		if (owner.navUrl == null) // Don't replace default android
			owner.navUrl = url;
	}
}
