// Stand-in for the old Facebook Android SDK's Facebook class (com.facebook.android: the session and its sign-in),
// with only the members the app calls. Sign-in is not rebuilt: authorize grants a session at once.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {

	/** The activity code that asks for the sign-in dialog rather than another app. */
	public static final int FORCE_DIALOG_AUTH = -1;

	/** The outcome of the sign-in dialog. */
	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;
	/** When the token expires, in milliseconds since the epoch; 0 means never. */
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Whether the session holds a token that has not expired. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Grants a session for the app and reports it to the listener on the main thread. */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		// The permissions and activityCode are ignored here, while the SDK asks the user for those
		// permissions.
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = 0;
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}
}
