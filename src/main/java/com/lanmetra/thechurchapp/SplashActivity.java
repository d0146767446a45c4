/*
 * Shows the splash screen while setup loads, then starts MainActivity with the structure name that
 * setup returns. Two events must both finish: the setup request, answered in onSuccess, and any
 * database decompression, bracketed by onEntryStarted and onEntryExtracted. Whichever of them ends
 * last calls proceedToNext and so launches MainActivity. proceedToNext also keeps the splash up
 * for at least three seconds from onCreate, and tablets are sent to a phone-only error screen
 * instead.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.api.StringCallback;
import com.lanmetra.util.AppInstance;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DebugLog;
import com.lanmetra.util.DisplayUtil;
import com.lanmetra.util.ExtractListener;
import com.lanmetra.util.PushRegistration;
import com.lanmetra.util.SPubHelper;

import java.util.Date;

public class SplashActivity extends Activity implements StringCallback, ExtractListener {
	/**
	 * True from onEntryStarted until onEntryExtracted or onError; while set, it blocks
	 * proceedToNext.
	 */
	private boolean decompressing = false;
	/**
	 * Set in onCreate; proceedToNext measures the minimum splash time from it.
	 */
	private long startTime = 0;
	private String structureName = null;

	private void logDeviceInfo() {
		DebugLog.log("SplashActivity", this.getPackageName());
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DebugLog.log("SplashActivity", metrics.widthPixels + "x" + metrics.heightPixels);
		DebugLog.log("SplashActivity", metrics.toString());
	}

	final void launchMain(String structure) {
		// This check stops a delayed launch from starting MainActivity once this activity is
		// already finishing.
		if (!isFinishing()) {
			TheChurchApp.clearSessionStart();
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("structure", structure);
			startActivity(i);
			finish();
		}
	}

	private Boolean isAppUtilityMode() {
        return "apputility".equals("YOUR_APP_KEY");
	}

	private void launchAppUtility() {
		if (!isFinishing()) {
			Intent i = new Intent(this, AppUtilityActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	private void launchPhoneOnlyError() {
		Intent i = new Intent(this, ErrorActivity.class);
		i.putExtra("showNowPlayingButton", false);
		i.putExtra("errorTitleId", R.string.empty_string);
		i.putExtra("errorTextId", R.string.error_phoneonly);
		// NO_HISTORY keeps the error screen out of the back stack once the user leaves it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Taken before any other work, so setup and decompression time count toward the
		// three-second minimum.
		startTime = new Date().getTime();
		logDeviceInfo();

		getWindow().setFormat(PixelFormat.RGBA_8888);

		SPubHelper.decompressDatabase(this);

		// Removes the previous session's analytics keys from preferences before the new launch.
		TheChurchApp.clearSessionKeys();

		// For non-tablet devices, we're locked to portrait mode
		if (!DisplayUtil.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (isAppUtilityMode())
				launchAppUtility();
			else {
				// The answer arrives in onSuccess or onFailure.
				ApiClient.getInstance().requestSetup(this);
			}
		} else
			launchPhoneOnlyError();

	}

	/** Called when the activity is no longer visible */
	@Override
	public void onStop() {
		super.onStop();
		TheChurchApp.markSessionPause();
	}

	@Override
	public void onFailure(Exception ex) {
		AppUtils.showMessage("Setup Load Error: " + ex.toString());
		if (!isFinishing())
			AppUtils.showOfflineError(this);
	}

	@Override
	public void onError(Exception ex) {
		ex.printStackTrace();
		// Clearing the flag stops it from blocking a later proceedToNext.
		decompressing = false;
		AppUtils.showMessage("Setup Load Error: " + ex.toString());
		if (!isFinishing())
			AppUtils.showOfflineError(this);
	}

	private void storeAppKey() {
		AppInstance.setCurrentInstance(AppInstance.getInstance("YOUR_APP_KEY", false));
	}

	@Override
	public void onSuccess(String structureName) {
		AppUtils.showMessage("Setup Loaded: " + structureName);
		TheChurchApp.incrementLaunchCount();
		storeAppKey();
		// Stored before proceedToNext, which reads it; if decompression is still running,
		// onEntryExtracted tries again with this value.
		this.structureName = structureName;
		proceedToNext();
	}

	@Override
	public void onProgress(int current, int total) { }

	private void proceedToNext() {
		long elapsed = new Date().getTime() - startTime;

		// An empty structure name counts as a failure, the same as null.
		boolean success = (structureName != null && !"".equals(structureName));
		final String struct = structureName;
		// With a null name, meaning setup has not answered yet, nothing happens here; an empty
		// name with no decompression running ends the activity instead.
		if (success && !decompressing) {
			// Push registration needs both a known token URL and a passing Play Services check.
			if (ApiClient.getInstance().getPushTokenUrl() != null) {
				if (AppUtils.checkPlayServices(this)) {
					PushRegistration.registerForPush();
				}
			}
			// Example: if setup answers after 1200 ms, the launch is posted 1800 ms later; if it
			// answers after 3500 ms, the launch happens at once.
			if (elapsed > 3000)
				launchMain(struct);
			else
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						launchMain(struct);
					}
				}, 3000 - elapsed);
		} else if (!decompressing && structureName != null)
			finish();
	}

	@Override
	public void onEntryExtracted() {
		decompressing = false;
		Log.d("SplashActivity", "sPub database has been decompressed");
		// If setup has already answered, this launches MainActivity; otherwise the later onSuccess
		// will.
		proceedToNext();
	}

	@Override
	public void onEntryStarted(String path) {
		decompressing = true;
		Log.d("SplashActivity", "Decompressing sPub database to path: " + path);
	}
}
