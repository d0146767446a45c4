package com.lanmetra.facebook;

import android.content.Context;

public class FacebookSessionListener implements SessionListener, StatusListener {

	private Context context;
	private com.a.a.f session;

	public FacebookSessionListener(Context context, com.a.a.f session) {
		this.context = context;
		this.session = session;
	}

	@Override
	public void onLoginStarted() {

	}

	@Override
	public void onSessionClosed() {
		// Closing wipes the stored session, and a status refresh saves the current one.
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
