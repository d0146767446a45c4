/*
 * Hands the provider's default URL and context to NavigationHandler with the "externalBrowser"
 * target when clicked, and returns true to mark the click handled.
 */
package com.lanmetra.widgets;

import com.actionbarsherlock.view.MenuItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class OpenInBrowserMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final TCAShareActionProvider provider;

	OpenInBrowserMenuItemListener(TCAShareActionProvider provider) {
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		NavigationHandler.launch("externalBrowser", provider.sharingData.getDefaultUrl(),
				provider.context);
		return true;
	}
}
