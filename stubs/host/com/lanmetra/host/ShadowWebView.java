/*
 * Scripts see only a document with a location: no window or DOM, and no script files, since only
 * the text between script tags runs. Each load starts a fresh engine, so nothing a script defines
 * outlives its page.
 */
package com.lanmetra.host;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Host stand-in for the device's web engine, which Robolectric lacks (its shadow only records loadUrl). As on a phone,
 * a load runs on a later turn of the main thread: an http page is fetched through the JVM's http proxy (the server
 * stand-in), a data: URL is decoded, then the page's scripts run and the client hears onPageStarted, onReceivedError
 * (no connection) and onPageFinished. A javascript: URL runs in the shown page. A script that sets document.location
 * navigates there unless the client's shouldOverrideUrlLoading takes it. Scripts run on the JVM's JavaScript engine
 * (Rhino's rhino-engine on the test class path); without one, pages load and their scripts don't run. Registered in
 * robolectric.properties; recording stays as Robolectric's shadow does it.
 */
@Implements(WebView.class)
public class ShadowWebView extends org.robolectric.shadows.ShadowWebView {
	@RealObject
	private WebView view;
	private ScriptEngine page;

	@Implementation
	@Override
	protected void loadUrl(final String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				load(url);
			}
		});
	}

	private WebViewClient client() {
		return getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
	}

	private void load(String url) {
		if (url.startsWith("javascript:")) {
			run(URLDecoder.decode(url.substring("javascript:".length()).replace("+", "%2B")));
			return;
		}
		client().onPageStarted(view, url, null);
		String html = "";
		try {
			if (url.startsWith("data:")) {
				String data = url.substring(url.indexOf(',') + 1);
				html = url.substring(0, url.indexOf(',')).endsWith(";base64") ? new String(Base64.decode(data, Base64.DEFAULT), "UTF-8") : URLDecoder.decode(data, "UTF-8");
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// An http error status is not reported to the client; its body loads as the page.
				// Every IOException is reported as ERROR_CONNECT, where a phone tells host lookup,
				// timeout and other failures apart.
				InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
				html = in == null ? "" : new String(readAll(in), "UTF-8");
			}
		} catch (IOException e) {
			client().onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
		}
		page = new ScriptEngineManager().getEngineByExtension("js");
		if (page != null)
			page.put("document", new Document());
		Matcher scripts = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
		while (scripts.find())
			run(scripts.group(1));
		client().onPageFinished(view, url);
	}

	private void run(String script) {
		try {
			if (page != null)
				page.eval(script);
		} catch (ScriptException e) {
			Log.w("WebView", "script error: " + e.getMessage());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** The page's document as its scripts see it: its location, which a script sets to navigate. */
	public class Document {
		public String getLocation() {
			return getLastLoadedUrl();
		}

		public void setLocation(String url) {
			if (!client().shouldOverrideUrlLoading(view, url))
				view.loadUrl(url);
		}
	}
}
