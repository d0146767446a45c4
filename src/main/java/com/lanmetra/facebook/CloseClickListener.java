package com.lanmetra.facebook;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	CloseClickListener(FacebookPostFragment facebookPostFragment,
			FacebookPostFragment facebookPostFragment2) {
		this.outerFragment = facebookPostFragment;
		this.fragment = facebookPostFragment2;
	}

	@Override
	public void onClick(View v) {
		fragment.closeActivity();
	}
}
