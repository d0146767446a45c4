package com.lanmetra.thechurchapp.handlers.video;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.DisplayUtil;

import java.util.Formatter;
import java.util.Locale;

/*
 * Drives the on-screen transport controls for a video player host.
 */

public class VideoController implements View.OnTouchListener {
	static String TAG = "VideoController";

	private static int playPauseButtonId = R.id.play_pause_button;
	private static int fullscreenButtonId = R.id.fullscreen_button;
	private static int chromeContainerId = R.id.chrome_container;
	private static int seekBarId = R.id.mediacontroller_seekbar;
	private static int currentTimeId = R.id.current_time;
	private static int endTimeId = R.id.end_time;

	private static int playDrawable = R.drawable.button_video_play;
	private static int pauseDrawable = R.drawable.button_video_pause;
	private static int reloadDrawable = R.drawable.button_video_reload;
	private static int enterFullscreenDrawable = R.drawable.button_video_fullscreen_enter;
	private static int exitFullscreenDrawable = R.drawable.button_video_fullscreen_exit;

	int lastSystemUiVisibility;

	// parent controller
	PlayerControls host;

	private ViewGroup parentView = null;

	// video container
	SurfaceView surfaceView = null;

	// controls container view
	ViewGroup controlsView = null;

	// progress bar listeners to setup
	private ViewGroup chromeContainer = null;
	private ImageButton playPauseButton = null;
	private ImageButton fullscreenButton = null;
	private ProgressBar seekBar = null;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the controller must be built on
	 * a thread that has one.
	 */
	Handler mainHandler = new Handler();

	// thread to animate the seek bar
	private Thread progressThread = null;

	// text showing time 
	private TextView endTimeView = null;
	TextView currentTimeView = null;
	private StringBuilder timeBuilder = null;
	private Formatter timeFormatter = null;

	// state
	boolean userSeeking = false;
	private boolean endTimeVisible = true;

	private Handler hideHandler = new ControlsHandler(this); 
	private Handler uiHandler = new Handler();

	// animation to handle fade out
	Animation fadeAnimation = null;

	private boolean controlsShown = true;

	public VideoController(PlayerControls host) { this.host = host; }

	/**
	 * The fullscreen container is hidden on screens below sw720, or when the host's
	 * isFullscreenDisabled() is true.
	 */
	private ViewGroup bindViews(ViewGroup parent) {
		// wire up the play/pause button
		this.playPauseButton = (ImageButton) parent.findViewById(playPauseButtonId);
		if (this.playPauseButton != null) {
			this.playPauseButton.requestFocus();
			this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		}

		// wire up the fullscreen button
		this.fullscreenButton = (ImageButton) parent.findViewById(fullscreenButtonId);
		// hide the fullscreen button container when it isn't available
		if (!DisplayUtil.isSw720() || (this.host != null && this.host.isFullscreenDisabled())) {
			ViewGroup container = (ViewGroup)parent.findViewById(R.id.fullscreen_button_container);
			if (container != null) {
				container.setVisibility(View.GONE);
			}
		}

		// The listener is attached based on the button's own visibility flag.
		if (this.fullscreenButton != null && this.fullscreenButton.getVisibility() == View.VISIBLE) {
			this.fullscreenButton.requestFocus();
			this.fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
		}

		// bind progress views
		this.chromeContainer = (ViewGroup)parent.findViewById(chromeContainerId);
		this.seekBar = (ProgressBar) parent.findViewById(seekBarId);
		if (this.seekBar != null) {
			if (this.seekBar instanceof SeekBar) {
				((SeekBar)this.seekBar).setOnSeekBarChangeListener(new SeekBarListener(this));
			}
			// 1000 steps, in tenths of a percent. Progress and secondary progress are both scaled
			// to this range.
			this.seekBar.setMax(1000);
		}

		// bind time labels
		this.currentTimeView = (TextView) parent.findViewById(currentTimeId);
		this.endTimeView = (TextView) parent.findViewById(endTimeId);

		// format time strings
		this.timeBuilder = new StringBuilder();
		this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());

		return parent;
	}

	/**
	 * 3725000 ms gives "1:02:05", 65000 gives "01:05", and -1 gives "00:00".
	 */
	String formatTime(int milli) {
		// convert to seconds
		int seconds = milli/1000;
		// extract seconds
		int secs = seconds % 60;
		// extract minutes
		int mins = (seconds / 60) % 60;
		// extract hours
		int hours   = seconds / 3600;

		// The Formatter appends to the shared builder, so it is cleared before each call.
		this.timeBuilder.setLength(0);
		return hours > 0 
				? this.timeFormatter.format("%d:%02d:%02d", hours, mins, secs).toString() 
						: this.timeFormatter.format("%02d:%02d", mins, secs).toString();
	}

	/**
	 * setFitsSystemWindows needs API 16. It is only ever set to true here.
	 */
	private void updateSystemWindowFit() {
		// bail if version is less than 16
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}
		// try to update it
		if (this.chromeContainer != null) {
			if (this.host != null && this.host.isFullscreen()) {
				this.chromeContainer.setFitsSystemWindows(true);
			}
		}
	}

	/**
	 * chromeContainer must be bound whenever controlsView and the button are. After hideChrome,
	 * the chrome stays hidden except in the completed state.
	 */
	private void updatePlayButton() {
		if (this.controlsView != null && this.playPauseButton != null) {
			if (this.host != null) {
				if (isPlaying()) {    
					if (this.endTimeVisible) {
						this.chromeContainer.setVisibility(View.VISIBLE);
					}
					this.playPauseButton.setImageResource(pauseDrawable);
				}   
				else if (isCompleted()) {
					this.chromeContainer.setVisibility(View.INVISIBLE);
					this.playPauseButton.setImageResource(reloadDrawable);
				}
				else {
					if (this.endTimeVisible) {
						this.chromeContainer.setVisibility(View.VISIBLE);
					}
					this.playPauseButton.setImageResource(playDrawable);    
				}
			}
		}
	}

	/**
	 * Skipped while the user drags, so the bar doesn't fight the thumb. Returns 0 in that case.
	 */
	final int updateProgress() {
		int position = 0; 
		if (this.host != null && !this.userSeeking) {		
			position = this.host.getCurrentPosition();
			int duration = this.host.getDuration();
			if (this.seekBar != null && duration > 0) {
				// Long math avoids int overflow past about 2147483 ms. 30000 of 120000 ms gives
				// 250.
				long percent = (long)1000 * position/duration;
				this.seekBar.setProgress((int) percent);
			}
			if (this.endTimeView != null && this.endTimeVisible) {
				this.endTimeView.setText(formatTime(duration));
			}
			if (this.currentTimeView != null) {
				this.currentTimeView.setText(formatTime(position));
			}
		}
		return position;
	}

	/**
	 * Every call, including each updateAll, starts a new ProgressUpdater thread.
	 */
	private void startProgressThread() {
		// drop the reference to an old thread that is still running
		if (this.progressThread != null) {
			if (this.progressThread.isAlive()) {
				this.progressThread = null;
			}
		}
		// fire up new thread
		this.progressThread = new Thread(new ProgressUpdater(this)); 
		this.progressThread.start();
	}

	/**
	 * Branches on the host's isPlaying().
	 */
	final void togglePlayback() {
		boolean isPlaying = (this.host == null ? false : this.host.isPlaying());
		if (this.host != null) {
			if (isPlaying) {
				this.host.pause();
				// Clears autoPlay so surfaceChanged does not resume a user pause.
				this.host.setAutoPlay(false);
				showControls();
			} else { 
				// restart from the beginning if playback had finished
				if (this.host.isCompleted()) {
					// After completion, the flag is cleared and playback rewinds to 0 before
					// restarting.
					this.host.setCompleted(false);
					this.host.seekTo(0);
				}
				// start/resume playback
				this.host.setPendingPause(false);
				this.host.setSuspended(false);
				this.host.setAutoPlay(true);
				// The host's start() starts playback when prepared, otherwise it prepares.
				this.host.start();
				startProgressThread();
				scheduleHide();
			}
			updatePlayButton();
			updateProgress();
		}
	}

	private void toggleControls() {
		if (this.parentView != null && this.controlsView != null) {
			if (this.host != null) {
				if (this.controlsShown) {
					// From here on the fade stays at 250 ms, not the initial 750. Requires attach
					// to have created fadeAnimation.
					this.fadeAnimation.setDuration(250L);
					fadeOut();
					this.host.setStatusVisible(false);
					scheduleDelayedHide();
				} else {
					showControls();
					scheduleHide();
				}
			}
		}
	}

	/**
	 * Makes the controls visible and asks the host to show the status bar and controls.
	 */
	final void showControls() {
		show();
		if (this.host != null) {
			this.host.setStatusVisible(true);
			this.host.setControlsVisible(true);
		}
	}

	/**
	 * Fades from opaque to clear over 750 ms. The listener hides the view at the end.
	 */
	private void createFadeAnimation() {
		// create new animation object
		this.fadeAnimation = new AlphaAnimation(1.0f, 0f); 
		// set the interpolator
		this.fadeAnimation.setInterpolator(new AccelerateInterpolator());
		// set the duration
		this.fadeAnimation.setDuration(750L);
		// hide view at end of animation
		this.fadeAnimation.setAnimationListener(new HideAnimationListener(this));
	}

	private void setupSystemUiListener() {
		// System UI visibility listeners need API 11. Requires surfaceView to be set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.surfaceView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		} 
	}

	/**
	 * Playing means the media is running and not marked completed.
	 */
	final boolean isPlaying() {
		return this.host != null && this.host.isPlaying() && !this.host.isCompleted();
	}

	private boolean isCompleted() {
		return this.host != null && !this.host.isPlaying() && this.host.isCompleted(); 
	}

	/**
	 * Progress is refreshed before the buttons so the chrome visibility uses current host state.
	 */
	public void updateAll() {
		updateSystemWindowFit();
		updateProgress();
		updateSecondaryProgress();
		startProgressThread();
		updatePlayButton();
		updateFullscreenButton();
	}

	/**
	 * surfaceView must be set before setupSystemUiListener. A duration of 0 or less (-1 with no
	 * player) hides the chrome permanently.
	 */
	public void attach(SurfaceView videoFrame, ViewGroup controlsContainer) {
		// retrieve views
		this.surfaceView = videoFrame;

		// wire up resize listener
		setupSystemUiListener();

		// assume the containers parent is the view we need to track
		this.parentView = (ViewGroup) controlsContainer.getParent();
		// wire up onclick to show controls in fullscreen mode
		if (this.parentView != null) {
			// Touches on the parent toggle the controls.
			this.parentView.setOnTouchListener(this);
		} 

		// bind view actions
		this.controlsView = bindViews(controlsContainer);

		// hide track if duration is not known
		if (this.host.getDuration() <= 0) {
			hideChrome();
		}

		// animation to fade it out
		createFadeAnimation();
	}

	public void updateFullscreenButton() {
		if (this.controlsView != null && this.fullscreenButton != null) {
			if (this.host != null) {
				if (this.host.isFullscreen()) {    
					this.fullscreenButton.setImageResource(exitFullscreenDrawable);
				}   
				else { 
					this.fullscreenButton.setImageResource(enterFullscreenDrawable);    
				}
			}
		}
	}

	/**
	 * Maps 0 to 100 onto the 1000-step bar, so 45% becomes 450.
	 */
	public void updateSecondaryProgress() {
		if (this.host != null) {
			int bufferPercent = this.host.getBufferPercentage();
			// scale the buffered percent to the 1000-step bar
			this.seekBar.setSecondaryProgress(bufferPercent * 10);
		}
	}

	public void show() {
		if (this.parentView != null && this.controlsView != null) {
			this.controlsShown = true;
			cancelHide();
			this.controlsView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (this.parentView != null && this.controlsView != null) {
			this.controlsShown = false;
			cancelHide();
			this.controlsView.setVisibility(View.GONE);
		}
	}

	public void fadeOut() {
		if (this.parentView != null && this.controlsView != null) {
			this.controlsShown = false;
			cancelHide();
			this.controlsView.startAnimation(this.fadeAnimation);
		}
	}

	/**
	 * Only arms while playing. Message 1 is delivered to ControlsHandler after 3000 ms.
	 */
	public void scheduleHide() {
		// reset hide timer
		cancelHide();

		// kick off hide timer
		if (this.hideHandler != null && isPlaying()) {
			Message message = this.hideHandler.obtainMessage(1);
			// hide after 3 seconds 
			this.hideHandler.sendMessageDelayed(message, 3000); 
		}
	}

	public void cancelHide() {
		// cancel animations
		if (this.fadeAnimation != null) {
			this.fadeAnimation.cancel();
			this.fadeAnimation.reset();
		}

		// reset message & progress
		this.hideHandler.removeMessages(1);
		// Also drops the queued delayedHide posted by scheduleDelayedHide.
		this.uiHandler.removeCallbacks(this.delayedHide);
	}

	private Runnable delayedHide = new DelayedHideRunnable(this);

	/**
	 * Replaces any earlier post, so at most one delayed run is queued, 1000 ms out.
	 */
	public void scheduleDelayedHide() {
		// cancel old requests first
		this.uiHandler.removeCallbacks(this.delayedHide);

		// queue the delayed request
		this.uiHandler.postDelayed(this.delayedHide, 1000L);
	}

	/**
	 * endTimeVisible stays false, so the end time stops updating and the chrome is not re-shown
	 * while playing.
	 */
	public void hideChrome() {
		if (this.chromeContainer != null) {
			this.endTimeVisible = false;
			this.chromeContainer.setVisibility(View.GONE);
		}
	}

	public boolean isInteractive() {
		return (this.host != null && !this.userSeeking);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		// Only ACTION_DOWN toggles. Touches are ignored while the host's hasError() or
		// isPreparing() is true, and toggling consumes the event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.host != null) {
				if (!this.host.hasError() && !this.host.isPreparing()) {
					// toggle controls
					toggleControls();	
					// handle event
					handled = true;
				}
			}
		}
		return handled;		
	}
}
