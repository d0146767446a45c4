package com.lanmetra.facebook;

import android.view.View;

class LogoutClickListener implements View.OnClickListener
{
	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	LogoutClickListener(FacebookPostFragment facebookPostFragment,
			FacebookPostFragment facebookPostFragment2) {
		this.outerFragment = facebookPostFragment;
		this.fragment = facebookPostFragment2;
	}

	@Override
	public void onClick(View v) {
		// Starts a fresh login with the fragment's handler2, then finishes the host activity at
		// once.
		FacebookSessionManager.getInstance().login(fragment.getActivity(), fragment.handler2);
		fragment.closeActivity();
	}
}
