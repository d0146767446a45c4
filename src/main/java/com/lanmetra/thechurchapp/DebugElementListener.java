/*
 * Turns on the owner's debug mode only for the exact, case-sensitive text "yes"; "Yes" or "true"
 * leave it off.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

class DebugElementListener implements EndTextElementListener {
	final ApplicationStructure owner;

	DebugElementListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String debug) {
		owner.debugMode = debug.equals("yes");
	}

}
