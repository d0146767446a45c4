/*
 * Stores the header's offlineart element on the owning structure as a URL, converted by
 * ParseUtils.parseUrl under the "Structure" tag.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class OfflineArtListener implements EndTextElementListener {
	final ApplicationStructure owner;

	OfflineArtListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String value) {
		owner.offlineArtUrl = ParseUtils.parseUrl("Structure", value);
	}
}
