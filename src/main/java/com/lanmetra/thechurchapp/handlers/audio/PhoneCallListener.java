/*
 * Pauses playback through the service when a call rings or is answered (off-hook). Returning to
 * idle does not resume playback, and unknown states are only logged.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * A class that listens for incoming and ongoing phone calls.
 */
class PhoneCallListener extends PhoneStateListener {
	
	final AudioPlayerService service;
	
	PhoneCallListener(AudioPlayerService service) {
		super();
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch(state) {
			// Ringing and off-hook share the pause path, so an answered call after ringing pauses
			// again harmlessly.
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				this.service.pausePlayback();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			default:
				Log.i("AudioPlayerService", "Unknown phone state: " + state);
		}
	}
}
