/*
 * Playback states reported through PlayerListener.onStateChanged; AudioPlayerService reacts only
 * to Prepared.
 */
package com.lanmetra.thechurchapp.handlers.audio;

public enum PlayerState {
	End,
	Error,
	Idle,
	Initialized,
	Paused,
	PlaybackCompleted,
	Prepared,
	Preparing,
	Started,
	Stopped,
	Seeking
}
