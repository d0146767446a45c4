/*
 * Runs on the given looper's thread and hands each message's track to every listener in
 * AudioLibrary's static listener list.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Alerts the listeners when a song is ready for playing.
 */
class PlaybackHandler extends Handler {

	final AudioLibrary library;

	PlaybackHandler(AudioLibrary library, Looper looper) {
		super(looper);
		this.library = library;
	}
	@Override
	public void handleMessage(Message msg) {
		// Senders must put an AudioTrack in obj.
		AudioTrack track = (AudioTrack)msg.obj;
        for(AudioListener listener : AudioLibrary.listeners)
            listener.onSongReady(track);
	}
}
