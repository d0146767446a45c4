/*
 * Stores the text of the tab's icon element in the owner's scratch field, passed through
 * ParseUtils.parseString under the "Structure" tag.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class NavIconListener implements EndTextElementListener {
	final ApplicationStructure owner;

	NavIconListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String value) {
		owner.navIcon = ParseUtils.parseString("Structure", value);
	}
}
