/*
 * On click, reads the text field's current contents and posts them to the wall through the
 * fragment; an empty field is still sent.
 */
package com.lanmetra.facebook;

import android.view.View;

class PostClickListener implements View.OnClickListener {

	final FacebookPostFragment outerFragment;
	final FacebookPostFragment fragment;

	PostClickListener(FacebookPostFragment outerFragment,
			FacebookPostFragment fragment) {
		this.outerFragment = outerFragment;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String message = fragment.getMessageText();
		fragment.postToWall(message);
	}
}
