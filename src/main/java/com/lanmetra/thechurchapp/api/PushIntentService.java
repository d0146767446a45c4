/*
 * Turns incoming push intents into a status-bar notification. onHandleIntent asks Google Cloud
 * Messaging for the message type. For a "gcm" message with extras, it takes the text from the msg,
 * message or default extra, and the first one present wins. showNotification then posts that text
 * with the app icon and name, the default sound and auto-cancel, and tapping it opens
 * SplashActivity.
 */
package com.lanmetra.thechurchapp.api;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;

public class PushIntentService extends IntentService {
	
	@SuppressWarnings("deprecation")
	public PushIntentService() {
		super("PushIntentService");
		PushBroadcastReceiver.initialize();
		
		String senderId = "YOUR_GCM_SENDER_ID";
		
		Log.d("PushIntentService", "Starting intent service " + senderId);
	}
	
	private static void showNotification(Context context, String message) {
		
		// A message with none of the three extras arrives here as null, and no notification is
		// shown.
		if (message != null) {
		
			// Create the notification instance
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon, message, when);
	
			// Set the properties we need for the notification
			CharSequence notificationTitle = context.getString(R.string.app_name);
			CharSequence notificationText = message;
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	
			Intent homeIntent = new Intent(context, SplashActivity.class);
			// Clear-top combined with single-top brings an existing SplashActivity to the front
			// instead of stacking another copy.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
	            Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent intent =
					PendingIntent.getActivity(context, 0, homeIntent, 0);
	
			// Update the notification instance with some data
			notification.setLatestEventInfo(context, notificationTitle, notificationText, intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // Automatically cancel the notification when it's selected
			notification.sound = soundUri; // Use default notification sound
			
			// Show the notification instance
			final int id = 0;
			notificationManager.notify(id, notification);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        String messageType = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this).getMessageType(intent);
		
		if (!intent.getExtras().isEmpty()) {
			
			if ("gcm".equals(messageType)) {
				String message = intent.getStringExtra("msg");
				if (message == null) {
					message = intent.getStringExtra("message");
				}
				if (message == null) {
					message = intent.getStringExtra("default");
				}
				
				showNotification(this, message);
	        }
		}
	}

}
