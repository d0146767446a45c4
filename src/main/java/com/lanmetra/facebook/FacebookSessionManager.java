/*
 * Lazy singleton that owns the one Facebook session and its AsyncFacebookRunner. Construction
 * builds the session from the app id string, restores saved credentials, and registers a
 * FacebookSessionListener, so later status refreshes save them and session closes clear them.
 * Every request method funnels into requestWithState, which hands the call to the runner.
 */
package com.lanmetra.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;

public class FacebookSessionManager {

	private static FacebookSessionManager instance = null;

	private Facebook session;
	private AsyncFacebookRunner asyncRunner;
	private FacebookSessionListener sessionListener;

	private FacebookSessionManager() {
		// createSession must come first, since restoreSession fills the session object it creates.
		createSession();
		restoreSession();
	}

	public static FacebookSessionManager getInstance() {
		if (instance == null) {
			// The constructor runs only here, so the listener registration in restoreSession
			// happens once for this instance.
			instance = new FacebookSessionManager();
		}
		return instance;
	}

	private void createSession() {
		String appId = TheChurchApp.getAppContext().getString(
				R.string.facebook_app_id);
		session = new Facebook(appId);
		asyncRunner = new AsyncFacebookRunner(session);
	}

	private void restoreSession() {
		Context appContext = TheChurchApp.getAppContext();
		boolean validSession = SessionStore.restore(	session, appContext);
		Log.d("FacebookSession",
				"Restored any previous facebook session.  Was it valid: "
						+ Boolean.toString(validSession));
		
		this.sessionListener = new FacebookSessionListener(appContext, session);
		addStatusListener(sessionListener);
		addSessionListener(sessionListener);
	}

	
	public void logout(Context context, Handler handler) {
		// Listeners hear logout-started before the logout call begins.
		FacebookEventDispatcher.notifyLogoutStarted();
		this.asyncRunner.logout(context, new SessionRequestListener(
				handler));
	}
	
	public void addSessionListener(SessionListener listener) {
		FacebookEventDispatcher.addSessionListener(listener);
	}

	public void addStatusListener(StatusListener listener) {
		FacebookEventDispatcher.addStatusListener(listener);
	}

	public void request(String path, Bundle params, String method,
			AsyncFacebookRunner.RequestListener listener) {
		requestWithState(path, params, method, listener, null);
	}

	public void requestWithState(String path, Bundle params, String method,
			AsyncFacebookRunner.RequestListener listener, final Object state) {
		// The state object is handed to the runner along with the listener.
		this.asyncRunner.request(path, params, method, listener, 	state);
	}

	public void requestGet(String path, AsyncFacebookRunner.RequestListener listener) {
		// An empty Bundle means the GET carries no query parameters.
		request(path, new Bundle(), "GET", listener);
	}

	public Facebook getSession() {
		return this.session;
	}

}
