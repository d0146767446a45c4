/*
 * Keeps stored Facebook credentials in step with dispatcher events: a status refresh saves the
 * held session through SessionStore, a closed session clears it, and the other two events are
 * ignored.
 */
package com.lanmetra.facebook;

import android.content.Context;

import com.facebook.android.Facebook;

public class FacebookSessionListener implements SessionListener, StatusListener {

	private Context context;
	private Facebook session;

	public FacebookSessionListener(Context context, Facebook session) {
		this.context = context;
		this.session = session;
	}

	@Override
	public void onLogoutStarted() {

	}

	@Override
	public void onSessionClosed() {
		SessionStore.clear(context);
	}

	@Override
	public void onStatusRefresh()
	{
		SessionStore.save(this.session, context);
	}

	@Override
	public void onStatusMessage(String message) {
	}
}
