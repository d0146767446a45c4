/*
 * Stores the text of the header's color red element on the owning structure, converted by
 * ParseUtils.parseDouble under the "Structure" tag.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class RedListener implements EndTextElementListener {
	final ApplicationStructure owner;

	RedListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String number) {
		owner.red = ParseUtils.parseDouble("Structure", number);
	}

}
