/*
 * When a tab element closes, turns the tab values gathered so far into a navigation entry, then
 * clears them for the next tab.
 */
package com.lanmetra.thechurchapp;

import android.net.Uri;
import android.sax.EndElementListener;
import android.util.Log;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class NavItemEndListener implements EndElementListener {
	final ApplicationStructure owner;

	NavItemEndListener(ApplicationStructure owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		// A tab without a handler name or URL, or one for which NavigationHandler.create returns
		// null, is skipped without any error.
		if (owner.navHandlerName != null && owner.navUrl != null) {
			Uri uri = Uri.parse(owner.navUrl);
			NavigationHandler handler = NavigationHandler.create(owner.navHandlerName, uri);

			if (handler != null) {
				HandlerHolder holder = new HandlerHolder(handler);
				holder.icon = owner.navIcon;
				holder.setTitle(owner.navName);
				owner.navItems.add(holder);

				Log.i("Structure", "Nav item found: " + owner.navName);
			}
		}

		// Clear navigation fields
		owner.navHandlerName = null;
		// The reset also runs for skipped tabs, so one tab's values never leak into the next.
		owner.navName = null;
		owner.navIcon = null;
		owner.navUrl = null;
	}
}
