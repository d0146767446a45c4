/*
 * Stores the text of the header's color blue element on the owning structure, converted by
 * ParseUtils.parseDouble under the "Structure" tag.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class BlueListener implements EndTextElementListener {
	final ApplicationStructure owner;

	BlueListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String number) {
		owner.blue = ParseUtils.parseDouble("Structure", number);
	}

}
