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
		// Logs out with the fragment's uiHandler, then finishes the host activity at
		// once.
		FacebookSessionManager.getInstance().logout(fragment.getActivity(), fragment.uiHandler);
		fragment.closeActivity();
	}
}
