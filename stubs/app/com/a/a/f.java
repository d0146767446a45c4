// Stand-in for the old Facebook Android SDK's Facebook class (the session and its sign-in), which the app
// calls under the obfuscated name com.a.a.f. Sign-in is not rebuilt: authorize grants a session at once.
package com.a.a;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class f {

	private final String appId;
	private String accessToken;
	/** When the token expires, in milliseconds since the epoch; 0 means never. */
	private long accessExpires;

	public f(String appId) {
		this.appId = appId;
	}

	/** Whether the session holds a token that has not expired. */
	public boolean a() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Authorize: grants a session for the app and reports it to the listener on the main thread. */
	public void a(Activity activity, String[] permissions, int activityCode, final h listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = 0;
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(values);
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
