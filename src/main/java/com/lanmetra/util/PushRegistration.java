package com.lanmetra.util;

import android.content.SharedPreferences;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.util.download.RedirectResolver;

public class PushRegistration {	
	
	// =========================================================================
	// Members
	// =========================================================================    
	static String tag = "PushUtil";    
	public static String deviceTokenKey = "PushDeviceToken";
	public static String appVersionKey = "PushAppVersion";
    
	// =========================================================================
	// Public Methods
	// =========================================================================
	public static void registerForPush()
	{	
		SharedPreferences preferences = TheChurchApp.getPreferences();
		String lastDeviceToken = preferences.getString(deviceTokenKey, null);
		String lastAppVersion = preferences.getString(appVersionKey, null);
		// This is compared as a string, so any change in the version code, or a lookup failure,
		// triggers registration.
		String version = AppUtils.getVersionCode();
		
		// If we haven't registered, or our registered version is different 
		// from the current one then we should (re)register for push notifications.
		boolean shouldRegisterWithPush = !version.equals(lastAppVersion);
			
		// A stored token is not enough on its own. It is reused only when the stored version
		// matches the current one.
		if (!shouldRegisterWithPush && lastDeviceToken != null)
		{
			// Already registered for this version: send the stored token again.
			sendTokenToServer(lastDeviceToken);					
		}
		else if ("YOUR_GCM_SENDER_ID".length() > 0) // only register when a sender id is set
		{
			// Registration runs off the main thread. The task stores the token with this version
			// and then sends the token.
			new PushRegistrationTask(preferences, version).execute();		
		}
	}
	
	public static void sendTokenToServer(String token)
	{
		String url = ApiClient.getInstance().getPushTokenUrl();
		// Every call sends the token together with the install id, and generates that id first if
		// none is stored.
		url = String.format("%s?token=%s&uid=%s", url, token, AppUtils.getInstallId());
		new RedirectResolver(null).start(url);
	}
	
}
