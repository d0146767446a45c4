/*
 * Records the tab's Android-specific handler name unconditionally, so it wins over a generic
 * handler whichever element comes first.
 */
package com.lanmetra.thechurchapp;

import android.sax.EndTextElementListener;

class HandlerAndroidListener implements EndTextElementListener {
	final ApplicationStructure owner;

	HandlerAndroidListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end(String name) {
		owner.navHandlerName = name;
	}
}
