/*
 * onComplete ignores the response and state, and posts a new SessionNotifyTask each time; the
 * handler must be non-null by then.
 */
package com.lanmetra.facebook;

import android.os.Handler;

/**
 * Completes the logout request: the session-closed notice runs on the handler's thread.
 */
public class SessionRequestListener extends BaseRequestListener {

	private Handler handler;

	public SessionRequestListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onComplete(String response, Object state) {
		handler.post(new SessionNotifyTask(this));
	}

}
