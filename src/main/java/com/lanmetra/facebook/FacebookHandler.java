/*
 * Navigation handler for the Facebook post screen: it travels as a Parcelable in the Intent under
 * "keyHandlerParcel", carries the text to prefill, and lazily builds one FacebookPostFragment.
 */
package com.lanmetra.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class FacebookHandler extends NavigationHandler {

	protected HandlerFragment fragment = null;
	public String postMessage = null;

	@Override
	public Intent createIntent(Context context) {
		Intent result = new Intent(context, FacebookActivity.class);
		result.putExtra("keyHandlerParcel", this);
		return result;
	}

	@Override
	public HandlerFragment createFragment() {
		// The fragment is not parceled, so a handler rebuilt from a Parcel makes a new one here.
		if (fragment == null) {
			fragment = new FacebookPostFragment(this);
		}

		return fragment;
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);

		postMessage = in.readString();
	}

	@Override
	public boolean loadData() {
		return true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(postMessage);
	}

}
