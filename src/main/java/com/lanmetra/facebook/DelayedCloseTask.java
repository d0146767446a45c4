/*
 * run() closes the fragment passed as the second argument at once, so any delay comes from whoever
 * schedules this Runnable.
 */
package com.lanmetra.facebook;

/**
 * Closes the post screen a while after a successful post.
 */
class DelayedCloseTask implements Runnable {

	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	DelayedCloseTask(FacebookPostFragment outerFragment,
			FacebookPostFragment fragment) {
		this.outerFragment = outerFragment;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.closeActivity();
	}
}
