package com.lanmetra.facebook;

/**
 * Forwards the profile response to the fragment. Its creator passes the same fragment for both
 * fields.
 */
class NameResponseCallback extends DefaultResponseCallback {

	final  FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment  ;

	NameResponseCallback(FacebookPostFragment facebookPostFragment,
			FacebookPostFragment facebookPostFragment2) {
		this.outerFragment = facebookPostFragment;
		this.fragment = facebookPostFragment2;
	}

	@Override
	public void onResponse(String response, Object state) {
		fragment.onProfileResponse(response, state);
	}
}
