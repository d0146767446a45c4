/*
 * Forwards a profile response and its state to FacebookPostFragment.onProfileResponse, which
 * parses the name and shows the greeting.
 */
package com.lanmetra.facebook;

class NameResponseCallback extends DefaultResponseCallback {

	final  FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment  ;

	NameResponseCallback(FacebookPostFragment outerFragment,
			FacebookPostFragment fragment) {
		this.outerFragment = outerFragment;
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response, Object state) {
		fragment.onProfileResponse(response, state);
	}
}
