/*
 * Records the tab's Android-specific link unconditionally, so it wins over a generic url whichever
 * element comes first.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

class LinkAndroidListener implements EndTextElementListener {
	final ApplicationStructure owner;

	LinkAndroidListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String url) {
		owner.navUrl = url;
	}
}
