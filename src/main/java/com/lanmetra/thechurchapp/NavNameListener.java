/*
 * Stores the text of the tab's name element in the owner's scratch field, passed through
 * ParseUtils.parseString under the "Structure" tag.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class NavNameListener implements EndTextElementListener {
	final ApplicationStructure owner;

	NavNameListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String value) {
		owner.navName = ParseUtils.parseString("Structure", value);
	}
}
