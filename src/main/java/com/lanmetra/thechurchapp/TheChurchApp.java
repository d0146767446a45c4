/*
 * Application subclass that keeps process-wide static state which activities read and update: the
 * application context, the pause time used to spot idle sessions, a first-launch flag and a
 * session object. It also wraps the shared preferences used for counting launches and clearing
 * analytics keys. At startup it installs a URL stream handler factory and adds default headers
 * describing the device through ConnectionUtils.
 */
package com.lanmetra.thechurchapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ConnectionUtils;
import com.lanmetra.util.DebugLog;
import com.lanmetra.util.DisplayUtil;
import com.lanmetra.util.download.RtspStreamHandlerFactory;

import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.message.BasicHeader;

public class TheChurchApp extends Application {

	public static String lockToken = "LOCK";

	/**
	 * Set in the constructor, so getAppContext and getPreferences work only once the application
	 * object exists.
	 */
	private static TheChurchApp instance;
	private static boolean firstLaunch = true;
	/**
	 * Milliseconds of the last pause; 0 means no pause is recorded, and restartIfIdle then does
	 * nothing.
	 */
	private static long backgroundTime = 0;
	private static Object sessionObject = null;
	private static boolean hasAmazonMaps = false;

	public static Context getAppContext() {
		return instance;
	}

	public static void restartIfIdle(Context context) {
		if (backgroundTime > 0) {
			long duration = AppUtils.currentTimeMillis() - backgroundTime;
			// 1000 * 60 * 30 is 1,800,000 ms, so only a longer pause restarts the app, for example
			// returning after 31 minutes.
			if (duration > 1000 * 60 * 30) {// 30 minutes - new session
					// Zeroing first prevents a second restart until a new pause is recorded.
					clearSessionStart();
					Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					if (i != null) {
						// CLEAR_TASK asks for the existing task to be cleared before the launcher
						// activity starts.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(i);
					}
				}
		}
	}

	public static void setSessionObject(Object newSessionObject) {
		sessionObject = newSessionObject;
	}

	public static boolean isDebugBuild() {
		return false;
	}

	public static SharedPreferences getPreferences() {
		Context c = TheChurchApp.getAppContext();
		return c.getSharedPreferences(c.getString(R.string.preferences), Context.MODE_PRIVATE);
	}

	public static void clearFirstLaunch() {
		firstLaunch = false;
	}

	public static boolean isFirstLaunch() {
		return firstLaunch;
	}

	public static void clearSessionStart() {
		backgroundTime = 0;
	}

	public static void markSessionPause() {
		backgroundTime = AppUtils.currentTimeMillis();
	}

	/**
	 * Drops the session object and releases the audio player; MainActivity calls this when it is
	 * finishing.
	 */
	public static void clearSession() {
		setSessionObject(null);
		com.lanmetra.thechurchapp.handlers.audio.AudioPlayer.release();
	}

	public static void incrementLaunchCount() {
		DebugLog.log("TCA", "Incrementing application launches");
		final SharedPreferences prefs = getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		// Read, add one and write back: a stored 4 becomes 5, and a missing key starts from 0 and
		// stores 1.
		int count = prefs.getInt("analytics_launch_count", 0);
		editor.putInt("analytics_launch_count", ++count);
		editor.commit();
	}

	public static int getLaunchCount() {
		return isDebugBuild() ? 9999 : getPreferences().getInt("analytics_launch_count", 0);
	}

	public static void clearSessionKeys() {
		final SharedPreferences prefs = getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		final String[] keys = new String[] { 
				"analytics_session_start", 
				"analytics_session_end", 
				"analytics_last_pause", 
				"analytics_event_history",
				"analytics_log_post"
		};
		// Only keys that exist are removed; absent keys are skipped and the commit still runs.
		for (String key : keys) {
			if (prefs.contains(key))
				editor.remove(key);
		}
		editor.commit();
	}

	public static Object getSessionObject() { return sessionObject; }

	public TheChurchApp() {
		instance = this;

		try {
			URL.setURLStreamHandlerFactory(new RtspStreamHandlerFactory());
		} catch (Throwable ex) { } // an Error once a factory is set in this JVM
	}

	private void addDeviceHeaders() {
		// Headers describing the device and app, sent with every request
		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-device-os", "Android"));
		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-device-os-version", android.os.Build.VERSION.RELEASE));
		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-device-type", DisplayUtil.isTablet() ? "tablet" : "handset"));

		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		// Offset of the local time zone in whole hours
		int tzOffset = tz.getRawOffset() / (1000 * 60 * 60);

		// Example: a raw offset of -18000000 ms gives -5, which %+03d00 formats as "-0500"; the
		// integer division drops any part of an hour.
		tzOffset = tzOffset % 24;
		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-device-timezone-offset", String.format("%+03d00", tzOffset)));


		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-app-version", "2.5.1"));
		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-device-model", android.os.Build.MODEL));
		DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
		// The smaller side goes first, so the value is the same in either orientation; for
		// example, 1920 by 1080 is sent as "1080x1920".
		String res = String.format("%dx%d", Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
		ConnectionUtils.addDefaultHeader(new BasicHeader("sap-device-resolution", res));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		addDeviceHeaders();
		try {
			// The flag becomes true only when this class can be loaded.
			Class.forName("com.amazon.geo.maps.MapView");
			hasAmazonMaps = true;
		} catch (Exception ex) { }
	}
}
