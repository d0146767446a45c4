/*
 * Callbacks for when a track is ready and when playback changes.
 */
package com.lanmetra.thechurchapp.handlers.audio;

public interface AudioListener {

	void onSongReady(AudioTrack track);

    void onPlaybackChanged();
}
