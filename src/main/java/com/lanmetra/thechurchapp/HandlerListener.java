/*
 * Fills the tab's handler name from the generic handler element, but only when no Android-specific
 * name has been recorded yet.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

class HandlerListener implements EndTextElementListener {
	final ApplicationStructure owner;

	HandlerListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String name) {
		if (owner.navHandlerName == null) // Don't replace default android
			owner.navHandlerName = name;
	}
}
