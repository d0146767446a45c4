/*
 * Gives every asynchronous request one shared I/O-failure handler, which writes the exception
 * message to the log under the "Facebook" tag.
 */
package com.lanmetra.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;

import java.io.IOException;

/**
 * Request listener whose error callbacks only log. Subclasses handle the response in
 * onComplete(String, Object).
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	@Override
	public void onIOException(IOException e, Object state) {
		Log.e("Facebook", "Request failed: " + e.getMessage());
	}

}
