/*
 * Forwards a wall post response to FacebookPostFragment.onWallPostResponse, which either shows
 * success and schedules closing or reports the error.
 */
package com.lanmetra.facebook;

class WallPostResponseCallback extends DefaultResponseCallback {

	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	WallPostResponseCallback(FacebookPostFragment outerFragment,
			FacebookPostFragment fragment) {
		this.outerFragment = outerFragment;
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response, Object state) {
		fragment.onWallPostResponse(response, state);
	}

}
