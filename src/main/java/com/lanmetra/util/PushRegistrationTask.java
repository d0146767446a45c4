/*
 * Background task that registers the device with Google Cloud Messaging and saves the returned
 * token together with the app version it was obtained for. It then passes the token to
 * PushRegistration.sendTokenToServer. On a later launch, registerForPush compares the saved
 * version with the current one: if they match, it only resends the saved token instead of starting
 * this task.
 */
package com.lanmetra.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanmetra.thechurchapp.TheChurchApp;

final class PushRegistrationTask extends AsyncTask<Void, Void, Void> {        	
	
	// =========================================================================
	// Members
	// =========================================================================
	final SharedPreferences preferences;
	/**
	 * Version string from AppUtils.getVersionCode, saved next to the token so the next launch can
	 * tell whether to register again.
	 */
	final String appVersion;
	
	PushRegistrationTask(SharedPreferences preferences, String appVersion)
	{
		this.preferences = preferences;
		this.appVersion = appVersion;
	}

	// =========================================================================
	// AsyncTask Implementation
	// =========================================================================
	@Override
	protected Void doInBackground(Void... params) 
	{
		try 
		{			
			Log.d(PushRegistration.tag, "Trying to register for push notifications");        	
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(TheChurchApp.getAppContext());
			// register blocks on network I/O, which is why it runs here in doInBackground and not
			// on the main thread.
			String token = gcm.register("YOUR_GCM_SENDER_ID");

			if (token != null)
			{
				Log.d(PushRegistration.tag, "Got token=" + token);        				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(PushRegistration.deviceTokenKey, token);
				editor.putString(PushRegistration.appVersionKey, appVersion);
				// Token and version are committed before the send, so a failed send does not cause
				// a new registration on the next launch.
				editor.commit();
				PushRegistration.sendTokenToServer(token);
			}
		}
		catch (Exception e) 
		{
			// Any failure is only logged and nothing is saved. The stored version therefore still
			// differs, and the next registerForPush tries again.
			Log.e(PushRegistration.tag, "Failed to register for push notifications: " + e.getMessage());
		}        

		return null;
	}
}
