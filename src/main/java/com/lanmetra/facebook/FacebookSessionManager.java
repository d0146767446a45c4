package com.lanmetra.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Process-wide holder of session objects. It builds, restores and wires its listener once, on
 * first use.
 */
public class FacebookSessionManager {

	private static FacebookSessionManager instance = null;

	private com.a.a.f session;
	private com.a.a.a authenticator;
	private FacebookSessionListener sessionListener;

	private FacebookSessionManager() {
		// The order matters: restoreSession reads the session built by createSession.
		createSession();
		restoreSession();
	}

	public static FacebookSessionManager getInstance() {
		// Created lazily, and the check-and-set has no locking.
		if (instance == null) {
			instance = new FacebookSessionManager();
		}
		return instance;
	}

	private void createSession() {
		String appId = TheChurchApp.getAppContext().getString(
				R.string.facebook_app_id);
		session = new com.a.a.f(appId);
		authenticator = new com.a.a.a(session);
	}

	private void restoreSession() {
		Context appContext = TheChurchApp.getAppContext();
		boolean validSession = SessionStore.restore(	session, appContext);
		Log.d("FacebookSession",
				"Restored any previous facebook session.  Was it valid: "
						+ Boolean.toString(validSession));
		
		// Registered only here, so once per process while the singleton lives. One object serves
		// both listener roles.
		this.sessionListener = new FacebookSessionListener(appContext, session);
		addStatusListener((StatusListener) sessionListener);
		addSessionListener((SessionListener) sessionListener);
	}

	
	public void login(Context context, Handler handler) {
		// Listeners hear login-started before the sign-in call begins.
		FacebookEventDispatcher.notifyLoginStarted();
		this.authenticator.a(context, new SessionRequestListener(
				handler));
	}
	
	public void addSessionListener(SessionListener listener) {
		FacebookEventDispatcher.addSessionListener(listener);
	}

	public void addStatusListener(StatusListener listener) {
		FacebookEventDispatcher.addStatusListener(listener);
	}

	public void request(String path, Bundle params, String method,
			com.a.a.d listener) {
		requestWithState(path, params, method, listener, null);
	}

	public void requestWithState(String path, Bundle params, String method,
			com.a.a.d listener, final Object state) {
		this.authenticator.a(path, params, method, listener, 	state);
	}

	public void requestGet(String path, com.a.a.d listener) {
		// GET requests carry an empty parameter bundle, never null.
		request(path, new Bundle(), "GET", listener);
	}

	public com.a.a.f getSession() {
		return this.session;
	}

}
