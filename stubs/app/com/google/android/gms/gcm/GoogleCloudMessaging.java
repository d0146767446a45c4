// Stand-in for Google Play services' GoogleCloudMessaging (the device's push service, not rebuilt):
// register hands out a token that this stand-in makes, and getMessageType reads a received
// message intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

	/** The action of the broadcast that brings a push message. */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** The type of a plain message. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;

	private final Context context;
	/** One token per sender id, kept while the process lives. */
	private final Map<String, String> tokens = new HashMap<String, String>();

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * The token that the sender pushes to this app with. Registering again with the same sender
	 * gives the same token.
	 */
	public synchronized String register(String senderId) throws IOException {
		// This is the only failure here; Google's register also fails when the service cannot be
		// reached, which never happens in this stub.
		if (senderId == null || senderId.length() == 0) {
			throw new IOException("INVALID_SENDER");
		}
		String token = tokens.get(senderId);
		if (token == null) {
			token = context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
			tokens.put(senderId, token);
		}
		return token;
	}

	/**
	 * For a received push broadcast, the type its "message_type" extra names, or
	 * MESSAGE_TYPE_MESSAGE when it names none; null for any other intent.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
