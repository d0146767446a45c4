package com.lanmetra.facebook;

/**
 * Closes the post screen a while after a successful post.
 */
class DelayedCloseTask implements Runnable {

	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	DelayedCloseTask(FacebookPostFragment facebookPostFragment,
			FacebookPostFragment facebookPostFragment2) {
		this.outerFragment = facebookPostFragment;
		this.fragment = facebookPostFragment2;
	}

	@Override
	public void run() {
		fragment.closeActivity();
	}
}
