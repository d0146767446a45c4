/*
 * Only getBroadcast copies the Intent; getActivity and getService still keep the caller's object.
 */
package com.lanmetra.host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Host stand-in for the device's PendingIntent, which keeps what the intent held when it was made (the system gets a
 * copy); Robolectric's keeps the caller's Intent object, so later changes to it reach every earlier broadcast.
 * Registered for every run in robolectric.properties.
 */
@Implements(PendingIntent.class)
public class ShadowPendingIntentCopy extends ShadowPendingIntent {

	@Implementation
	protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
		return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
	}
}
