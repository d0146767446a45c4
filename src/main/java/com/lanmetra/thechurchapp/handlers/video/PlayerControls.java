package com.lanmetra.thechurchapp.handlers.video;

/**
 * Defines an interface of player controls.
 */
public interface PlayerControls
{
	/**
	 * SeekBarListener passes a position scaled from getDuration, so both use the same units.
	 */
	public void seekTo(final int position);

	public void setPlaying(final boolean playing);

	public void setSeekEnabled(final boolean enable);

	public int getCurrentPosition();

	public void setRepeat(final boolean repeat);

	/**
	 * SeekBarListener multiplies this by seek bar progress and divides by 1000.
	 */
	public int getDuration();

	public int getBufferPercentage();

	public void setMuted(final boolean mute);

	public boolean isBuffering();

	public void setKeepScreenOn(final boolean flag);

	public boolean isPlaying();

	public void setControlsVisible(final boolean visible);

	public boolean isPrepared();

	public boolean canSeekForward();

	public void release();

	public void setStatusVisible(final boolean visible);

	public boolean isStreaming();

	public void stop();

	public boolean isFullscreen();

}
