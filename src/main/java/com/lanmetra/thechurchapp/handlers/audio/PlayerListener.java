/*
 * Callbacks that AudioPlayer sends to registered listeners. AudioLibrary and AudioPlayerService
 * implement them, and progress and duration are given in milliseconds.
 */
package com.lanmetra.thechurchapp.handlers.audio;

public interface PlayerListener {
	public void onTrackSet(AudioTrack track, AudioPlayer player);
	public void onStateChanged(PlayerState state);
	public void onBufferingChanged(int bufferedPercent);
	public void onTrackProgress(AudioTrack track, final int progressMSec, final int durationMSec);
	public void onPlayerUpdated(AudioPlayer player);
}
