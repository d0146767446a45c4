/*
 * Opens ClipboardActivity with the provider's default URL under the "textToCopy" extra when the
 * Copy Link item is clicked, reading context and sharing data from the provider at click time.
 */
package com.lanmetra.widgets;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.lanmetra.thechurchapp.ClipboardActivity;

class CopyLinkMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final TCAShareActionProvider provider;

	CopyLinkMenuItemListener(TCAShareActionProvider provider) {
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(provider.context, ClipboardActivity.class);
		intent.putExtra("textToCopy", provider.sharingData.getDefaultUrl());
		provider.context.startActivity(intent);

		return true;
	}
}
