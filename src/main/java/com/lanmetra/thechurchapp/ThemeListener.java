/*
 * Stores the raw text of the header's theme element on the owning structure, with no conversion.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

class ThemeListener implements EndTextElementListener {
	final ApplicationStructure owner;

	ThemeListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String value) {
		owner.theme = value;
	}
}
