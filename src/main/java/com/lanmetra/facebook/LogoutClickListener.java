package com.lanmetra.facebook;

import android.view.View;

class LogoutClickListener implements View.OnClickListener
{
	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	LogoutClickListener(FacebookPostFragment outerFragment,
			FacebookPostFragment fragment) {
		this.outerFragment = outerFragment;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Logs out with the fragment's uiHandler, then finishes the host activity at
		// once.
		FacebookSessionManager.getInstance().logout(fragment.getActivity(), fragment.uiHandler);
		fragment.closeActivity();
	}
}
