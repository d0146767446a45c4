/*
 * Operations a video playback host offers: start, pause and seekTo; queries for duration, position
 * and buffering; flags for fullscreen, completion, suspension, autoplay and pending pause; and
 * switches for whether the controls and status are visible.
 */
package com.lanmetra.thechurchapp.handlers.video;

/**
 * Defines an interface of player controls.
 */
public interface PlayerControls
{
	public void seekTo(final int position);

	public void setFullscreen(final boolean fullscreen);

	public void setCompleted(final boolean completed);

	public int getBufferPercentage();

	public void setAutoPlay(final boolean autoPlay);

	public int getDuration();

	public int getCurrentPosition();

	public void setSuspended(final boolean suspended);

	public boolean isPreparing();

	public void setPendingPause(final boolean pendingPause);

	public boolean isFullscreen();

	public void setControlsVisible(final boolean visible);

	public boolean isPlaying();

	public boolean isFullscreenDisabled();

	public void pause();

	public void setStatusVisible(final boolean visible);

	public boolean isCompleted();

	public void start();

	public boolean hasError();

}
