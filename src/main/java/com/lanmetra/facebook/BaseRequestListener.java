package com.lanmetra.facebook;

import android.util.Log;

import java.io.IOException;

/**
 * Request listener whose error callbacks only log. Subclasses handle the response in a(String,
 * Object).
 */
public abstract class BaseRequestListener implements com.a.a.d {

	@Override
	public void a(IOException e, Object state) {
		Log.e("Facebook", "Request failed: " + e.getMessage());
	}

}
