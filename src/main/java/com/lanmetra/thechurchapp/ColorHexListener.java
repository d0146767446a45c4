/*
 * Stores the text of the header's color hex element on the owning structure after passing it
 * through ParseUtils.parseString.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class ColorHexListener implements EndTextElementListener {
	final ApplicationStructure owner;

	ColorHexListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String hex) {
		owner.colorHex = ParseUtils.parseString("Structure", hex);
	}
}
