// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (com.facebook.android), with only the members
// the app calls. Graph requests go over HTTP to GRAPH_URL on a background thread; runs point the JVM's
// http proxy at the server stand-in, which answers them. Logout only ends the session here.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncFacebookRunner {

	static final String GRAPH_URL = "http://graph.facebook.example/";

	/** The completion and I/O failure of a request. */
	public interface RequestListener {

		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/** Ends the session and reports "true" to the listener. */
	public void logout(Context context, final RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		new Thread() {
			@Override
			public void run() {
				listener.onComplete("true", null);
			}
		}.start();
	}

	/** Sends params (plus the session's access_token) to the graph path with the method. */
	public void request(final String graphPath, final Bundle params, final String httpMethod, final RequestListener listener, final Object state) {
		// Only access_token is added to the caller's params; the SDK's request also puts
		// format=json into them and sends a non-GET body as multipart form data, not urlencoded.
		if (facebook.isSessionValid()) {
			params.putString("access_token", facebook.getAccessToken());
		}
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(send(graphPath, params, httpMethod), state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	private static String send(String graphPath, Bundle params, String httpMethod) throws IOException {
		StringBuilder query = new StringBuilder();
		for (String key : params.keySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		boolean isGet = "GET".equals(httpMethod);
		URL url = new URL(GRAPH_URL + graphPath + (isGet && query.length() > 0 ? "?" + query : ""));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod(httpMethod);
			if (!isGet) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// An error answer's body (a JSON "error") is handed on like any other, as the SDK did.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
