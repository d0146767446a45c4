/*
 * Closes the post screen on any click, whatever view was tapped, by calling closeActivity on the
 * fragment passed as the second constructor argument.
 */
package com.lanmetra.facebook;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	CloseClickListener(FacebookPostFragment outerFragment,
			FacebookPostFragment fragment) {
		this.outerFragment = outerFragment;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.closeActivity();
	}
}
