/*
 * Each received broadcast takes a timed share of one process-wide partial wake lock, which
 * initialize creates lazily. The broadcast is then copied and redirected to PushIntentService.
 * Because the lock is reference counted, overlapping messages each hold their own count until it
 * is released or times out.
 */
package com.lanmetra.thechurchapp.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Receives push messages (the GCM RECEIVE broadcast) and hands each one, extras and all, to
 * PushIntentService. A wake lock keeps the device awake until the service has had time to show
 * the message.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
	/** How long one message may hold the device awake. */
	private static final long WAKE_TIMEOUT_MS = 60 * 1000;

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Sets up the shared wake lock once per process. PushIntentService calls it too, so the lock
	 * exists wherever the service runs.
	 */
	public static synchronized void initialize() {
		Context context = TheChurchApp.getAppContext();
		// Nothing is created while the app context is missing, so every caller must still check
		// the lock for null.
		if (wakeLock == null && context != null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TheChurchApp:push");
			wakeLock.setReferenceCounted(true);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("PushBroadcastReceiver", "Push message received");
		initialize();
		if (wakeLock != null) {
			wakeLock.acquire(WAKE_TIMEOUT_MS);
		}

		// Copying keeps the action and extras; only the target component is replaced, so the
		// service receives the push as sent.
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setComponent(new ComponentName(context, PushIntentService.class));
		context.startService(serviceIntent);
	}
}
