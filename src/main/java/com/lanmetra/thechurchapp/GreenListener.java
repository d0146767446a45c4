/*
 * Stores the text of the header's color green element on the owning structure, converted by
 * ParseUtils.parseDouble under the "Structure" tag.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class GreenListener implements EndTextElementListener {
	final ApplicationStructure owner;

	GreenListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String number) {
		owner.green = ParseUtils.parseDouble("Structure", number);
	}

}
