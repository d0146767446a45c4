package com.lanmetra.thechurchapp.handlers.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.SharingData;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.SubMenuPreparedListener;

/**
 * Owns one MediaPlayer drawn on a SurfaceView inside an attached container, and serves as the
 * PlayerControls host for VideoController. Playback state lives in the flags below, driven by
 * MediaPlayer and surface callbacks.
 */
public class VideoHandler extends NavigationHandler implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        PlayerControls {

    /**
     * Stays null until setInstance is called. setFullscreen dereferences it when entering fullscreen.
     */
    private static VideoHandler sInstance; // shared instance of this player

    protected HandlerFragment playerChrome = null;
    private Context activityContext = null; // the activity using this handler
    private String videoTitle = null;
    private SharingData sharingData = null;
    private RelativeLayout container = null;
    private ViewGroup controllerLayer = null;
    private ViewGroup frameLayout = null;
    private SurfaceView surfaceView = null;
    private ProgressBar spinner = null;
    private LinearLayout errorView = null;
    // ui elements
    public VideoController videoController = null;
    public MediaPlayer mediaPlayer = null;

    // state
    private Uri videoUri = null; // the video to play
    private int bufferPercent = 0;
    private boolean completed = false;
    private boolean prepared = false;
    private boolean preparing = false;
    private boolean suspended = false;
    private boolean pendingPause = false;
    private boolean fullscreen = false;
    private boolean fullscreenDisabled = false;
    private boolean enteringFullscreen = false;
    private boolean exitingFullscreen = false;
    private boolean autoPlay = true;
    private boolean error = false;
    /**
     * -1 means no seek is pending. It is filled on API 10 and lower before reinitializing, and
     * used in onPrepared only when greater than 0.
     */
    private int pendingSeek = -1;

    public VideoHandler() {
        super();
        this.handlerType = HandlerType.PlayVideo;
    }
    
    /**
     * Fullscreen is inferred from the container parent's layout height being MATCH_PARENT. That
     * parent must already have layout params.
     */
    private void syncFullscreenState() {
    	if (this.container != null) {
    		ViewGroup.LayoutParams layoutParams = ((View)this.container.getParent()).getLayoutParams();
    		if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                this.fullscreen = true;
                setControlsVisible(true);
            } else {
            		this.fullscreen = false;
            		if (this.activityContext != null && this.activityContext instanceof FullscreenFragmentActivity) {
            			((FullscreenFragmentActivity)this.activityContext).getOrientationListener();
            		}
            	}
    	}
    }

    /**
     * Nulling the field makes isPrepared and isMediaPlaying report false until a new player is
     * created.
     */
    private void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
        	this.mediaPlayer.reset();
        	this.mediaPlayer.release();
        	this.mediaPlayer = null;
        }
    }

    private void releaseController() {
        if (this.videoController != null) {
            this.videoController.hide();
            this.videoController = null;
        }
    }

    /**
     * The controller is created once per player lifetime and needs surfaceView and controllerLayer
     * from attachToContainer. While the player is playing, the controls are hidden. Otherwise they
     * are shown with a hide timer.
     */
    private void showController() {
        if (this.videoController == null) {
            this.videoController = new VideoController(this);
            this.videoController.attach(this.surfaceView, this.controllerLayer);
        }
        if (!isPlaying()) {
            this.videoController.show();
            this.videoController.scheduleHide();
        } else {
            setControlsState(false);
        }
        this.videoController.updateAll();
    }

    private AudioPlayer getAudioPlayer() {
        return AudioPlayer.getInstance();
    }

    private boolean hasAudioPlayer() {
        return (getAudioPlayer() != null);
    }

    /**
     * The surface size starts from the video's native size. It is then scaled to the container's
     * parent when that parent has a positive fixed width, otherwise to the screen.
     */
    private void fitSurfaceToVideo(SurfaceView view) {
        // get unscaled video size
    	ViewGroup.LayoutParams params = view.getLayoutParams();
        if (this.mediaPlayer != null) {
        	params.width = this.mediaPlayer.getVideoWidth();
        	params.height = this.mediaPlayer.getVideoHeight();
        }
        
        // fall back on 16:9 
        if (params.width <= 0 && params.height <= 0 && this.activityContext != null) {
        	// Used only when both dimensions are 0 or less and activityContext is set. A 1280-wide
        	// display gives 1280x720.
        	params.width =((WindowManager)this.activityContext.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        	params.height = (int)((float)params.width * (9f / 16f));
        }
        Log.d("VideoHandler", "UNSCALED_VIDEO_SIZE: width=" + params.width + " height=" + params.height);

     
        // handle scaling to fit container, if it's visible
        if ((this.container != null & this.container.getParent() != null) 
        		&& (((ViewGroup)this.container.getParent()).getLayoutParams().width > 0)) {
        	// if we want to scale to the container
        	 params = ViewUtils.scaleToParent(((ViewGroup)this.container.getParent()), params);
        	 Log.d("VideoHandler", "SCALED_VIDEO_SIZE_TO_PARENT_CONTAINER: width=" + params.width + " height=" + params.height);
        } else {
        	// it is fullscreen
            params = ViewUtils.scaleToScreen(params);
            Log.d("VideoHandler", "SCALED_VIDEO_SIZE_FULLSCREEN: width=" + params.width + " height=" + params.height);
        }
        
        // The fixed size is what the holder renders at. The view's own layout params are only the
        // working copy.
        view.getHolder().setFixedSize(params.width, params.height);
    }

    public static void setInstance(VideoHandler instance) {
        sInstance = instance;
    }

    /**
     * Returns true whenever a non-blank URI exists, even if setting the source failed and the
     * error view is shown. Returns false only for a missing or blank URI.
     */
    private boolean initializeVideo(SurfaceHolder holder) {
        boolean flag = false; // flag to indicate it is preparing a video 
        		       
        // A blank URI only shows the offline error. The spinner and player are left untouched.
        if (this.videoUri == null || this.videoUri.toString().trim().length() == 0) {
            Log.d("VideoHandler", "There is no video url to play");
            AppUtils.showOfflineError(this.activityContext);
        }
        else {
        	// show progress spinner
        	this.spinner.setVisibility(View.VISIBLE);
 
            // set data source and update status
        	Log.d("VideoHandler", "this.initializeVideo(): video url-> " + this.videoUri.toString());	
            // An existing player is reused. Paths that reinitialize call resetPlayback first, so a
            // fresh one is created.
            if (this.mediaPlayer == null) {
            	this.mediaPlayer = new MediaPlayer();
            }
            try  {
            	this.mediaPlayer.setDisplay(holder);

            	// handle asset-based source
            	if (AppStorage.isAssetUrl(this.videoUri.toString())) {
            		// assume local file is fully downloaded
            		this.bufferPercent = 100;
            		// Drops one leading slash so the path is relative to the assets root, for
            		// example "/v/a.mp4" becomes "v/a.mp4".
            		String assetPath = this.videoUri.getPath().replaceFirst("^\\/", "");
            		assetPath = AppStorage.resolveAssetPath(assetPath);
            		AssetFileDescriptor descriptor = AppStorage.openAssetFile(activityContext, assetPath);
            		// Offset and length bound the asset inside its containing file. Closing the
            		// descriptor afterwards is fine once the source is set.
            		try {
            			this.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            		} finally {
            			descriptor.close();
            		}
            	} else {
            		// handle normal source
            		this.mediaPlayer.setDataSource(activityContext, this.videoUri);
            	}
            	// Listeners are registered before start() triggers prepareAsync, so no prepare or
            	// error callback is missed.
            	this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.setOnVideoSizeChangedListener(this);
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnBufferingUpdateListener(this);
                this.mediaPlayer.setOnInfoListener(this);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
            	// start() pauses the AudioPlayer and then begins async
            	// preparation here.
            	start();
                flag = true;
            }
            catch (Exception exception) {
            	// show error view
            	setErrorState(true);
            	// log error
                exception.printStackTrace();
                // Failure also returns true; the error view carries the state.
                flag = true;
            }
        }
        return flag;
    }
    
    public static VideoHandler getInstance() {
        return sInstance;
    }

    private void setControllerShown(boolean shown) {
        if (this.videoController != null) {
            if (shown) {
                this.videoController.show();
            } else {
                this.videoController.hide();
            }
        }
    }

    public static SubMenuPreparedListener createSubMenuPreparedCallback() {
        return new SubMenuPreparedCallback();
    }

    public void clearContainer() {
        if (this.container != null) {
            this.container.removeAllViews();
        }
    }

    /**
     * Targets FullscreenFragmentActivity. Asset URLs become asset URIs and every URI is
     * normalized; a null URI leaves the data unset.
     */
    @Override
    public Intent createIntent(Context context) {
    	// get current uri
    	Uri uri = this.getUri();
    	
    	// create initial intent from parent class
    	Intent intent = super.createIntent(context);
    	
    	// set class to fullscreen video activity
    	intent.setClass(context, FullscreenFragmentActivity.class);
    	
    	// set the data uri if there is one 
    	if (uri != null) {
    		// store normalized uri in data
    		uri = AppStorage.isAssetUrl(uri.toString()) ? AppStorage.toAssetUri(uri.toString()) : uri;
    		uri = AppStorage.normalizeUri(uri);
    		intent.setData(uri);
    	}
    
    	return intent;
    }

    @Override
    public HandlerFragment createFragment() {
        // Built once and returned on every later call.
        if (this.playerChrome == null) {
          this.playerChrome = new VideoFragment(this);
        }
        return this.playerChrome;
    }

    @Override
    public void seekTo(int position) {
        if (this.mediaPlayer != null) {
        	this.mediaPlayer.seekTo(position);
        }
    }

    /**
     * activityContext is updated even when container is null. The lookups require video_frame and
     * error_try_again to exist in the container.
     */
    public void attachToContainer(Context context, RelativeLayout container) {
    	// initialize reference to activity
        this.activityContext = context;
       
        if (container != null) {
        	// set the frame to be draw upon
            this.container = container;

            // initialize references to subviews
            this.controllerLayer = (ViewGroup)container.findViewById(R.id.video_controller);
            this.frameLayout = (ViewGroup)container.findViewById(R.id.video_frame);
            this.surfaceView = (SurfaceView)this.frameLayout.findViewById(R.id.video_surface);
            this.spinner = (ProgressBar)this.frameLayout.findViewById(R.id.video_spinner);
            // error view
            this.errorView = (LinearLayout)this.frameLayout.findViewById(R.id.error_try_again);
            Button tryAgainButton = (Button)this.errorView.findViewById(R.id.try_again_button);
            if (tryAgainButton != null) {
              tryAgainButton.setOnClickListener(new TryAgainClickListener(this));
            }
        
            syncFullscreenState();
        }
    }

    /**
     * Requires container to have been set by attachToContainer.
     */
    public void setPlayClickListener(View.OnClickListener listener) {
        ImageButton playImage = (ImageButton)this.container.findViewById(R.id.video_play);
        if (playImage != null) {
            playImage.setOnClickListener(listener);
        }
    }

    /**
     * A view can have only one parent; addView throws if the frame is still attached elsewhere,
     * hence the detach first.
     */
    public void attachFrame(RelativeLayout container) {
        if (container != null && this.frameLayout != null) {
            // remove views from container
            container.removeAllViews();
        
            // unbind the frame layout from it's current parent, if it exists
            if (this.frameLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup)this.frameLayout.getParent();
                if (parent != null) {
                    parent.removeView(this.frameLayout);
                }
            }
        
            // bind the frame to this container
            container.addView(this.frameLayout);
        }
    }

    public void setSharingData(SharingData sharingData) {
    	this.sharingData = sharingData;    	
    }

    // these functions control the player - pause, stop, start, etc
    @Override
    public void setFullscreen(boolean fullscreen) {
        // The fullscreen flag is set before pausing. Entering requires getInstance() to be
        // non-null. Leaving requires activityContext to be a FullscreenFragmentActivity.
        this.fullscreen = fullscreen;
        
        // pause playback before switching containers
        pause();

        // enter and exit fullscreen appropriately 
        if (this.fullscreen) {
        	// enter fullscreen
        	this.enteringFullscreen = true;
        	VideoHandler videoHandler = VideoHandler.getInstance();
        	videoHandler.start(this.activityContext);
        } else {
        	// leave fullscreen
        	this.exitingFullscreen = true;
        	((FullscreenFragmentActivity)this.activityContext).finish();
        }

        // sync the video controller fullscreen button state
        if (this.videoController != null) {
        	this.videoController.updateAll();
        }
    }

    /**
     * The frame must be moved in before attachToContainer, because that method looks up the
     * frame's subviews inside the new container.
     */
    public void restore(Context context, RelativeLayout frame) {
    	this.attachFrame(frame);
    	this.attachToContainer(context, frame);
        
    	// show error state if there's been an error
        if (this.error) {
            setErrorState(true);
        }
        else {
        	setVideoBackground(true);
        }
    }

    /**
     * Stores the completed flag, which isCompleted reads.
     */
    @Override
    public void setCompleted(boolean completed) {
      this.completed = completed;
    }

    @Override
    public boolean loadData() {
        return true;
    }

    /**
     * Returns the buffered percent, 0 to 100.
     */
    @Override
    public int getBufferPercentage() {
        return this.bufferPercent;
    }

    public void setVideoTitle(String title) {
        this.videoTitle = title;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public int getDuration() {
        // Returns -1 when there is no player.
        return (this.mediaPlayer == null ? -1 : this.mediaPlayer.getDuration());
    }

    /**
     * Returns the playback position in milliseconds, or -1 with no player.
     */
    @Override
    public int getCurrentPosition() {
    	return (this.mediaPlayer == null ? -1 : this.mediaPlayer.getCurrentPosition());
    }

    /**
     * Stores suspended, which blocks auto-resume in surfaceChanged and onPrepared.
     */
    @Override
    public void setSuspended(boolean suspended) {
    	this.suspended = suspended;
    }

    @Override
    public boolean isPreparing() {
    	return this.preparing;
    }

    @Override
    public void setPendingPause(boolean pendingPause) {
    	this.pendingPause = pendingPause;
    }

    /**
     * Reports the fullscreen flag.
     */
    @Override
    public boolean isFullscreen() {
        return this.fullscreen;
    }

	/**
	 * Does nothing outside fullscreen or without a FullscreenFragmentActivity. Hiding queues the
	 * controller's delayed runnable.
	 */
	@Override
	public void setControlsVisible(boolean visible) {
		// bail if not in fullscreen mode
		if (!isFullscreen()) {
			return;
		}
		
		// look for fullscreen fragment actvity
		if (this.activityContext instanceof FullscreenFragmentActivity) {
			((FullscreenFragmentActivity)this.activityContext).setFullscreen(visible);
			// reset the controller timeout on invisible
			if (!visible && this.videoController != null) {
				this.videoController.scheduleDelayedHide();
			}
		}
	}

    /**
     * True only while the MediaPlayer is actually playing.
     */
    @Override
    public boolean isPlaying() {
        return (this.mediaPlayer == null ? false : this.mediaPlayer.isPlaying());
    }

    @Override
    public boolean isFullscreenDisabled() {
        return this.fullscreenDisabled;
    }

    /**
     * Pauses only when playing; the player is kept.
     */
    @Override
    public void pause() {
        if (isMediaPlaying()) {
        	this.mediaPlayer.pause();
        }
    }
    
    @Override
    public void setStatusVisible(boolean visible) {
    	// bail if not in fullscreen mode
		if (!isFullscreen()) {
			return;
		}
		
		// look for fullscreen fragment actvity
		if (this.activityContext instanceof FullscreenFragmentActivity) {
			((FullscreenFragmentActivity)this.activityContext).setActionBarVisible(visible);
		}
    }

    @Override
    public boolean isCompleted() {
    	return this.completed;
    }

    /**
     * Starts playback when prepared, otherwise begins one async prepare. Any AudioPlayer is paused
     * first. Without a player, nothing happens.
     */
    @Override
    public void start() {
        if (this.mediaPlayer != null) {
            if (hasAudioPlayer()) {
                AudioPlayer player = getAudioPlayer();
                player.pausePlayback();
            }
            if (isPrepared()) {
            	this.mediaPlayer.start();
            }
            else if (!this.preparing) {
            	// Setting preparing first makes a second call skip prepareAsync while one is in
            	// flight.
            	this.preparing = true;
            	this.mediaPlayer.prepareAsync();
            }
        }
    }

    /**
     * Starts inline playback from the detail page's play button. An unprepared video gets its
     * surface registered and shown; the surface's creation then prepares it and onPrepared starts
     * it. A prepared player resumes at once.
     */
    public void play() {
        setPendingPause(false);
        setSuspended(false);
        setAutoPlay(true);
        boolean wasPrepared = isPrepared();
        if (!wasPrepared) {
            initSurface();
        }
        setVideoBackground(true);
        // hiding the play button shows the spinner until the first frame renders
        setPlayButtonVisible(false);
        if (wasPrepared) {
            this.spinner.setVisibility(View.GONE);
            start();
        }
    }

    public void setEnteringFullscreen(boolean isEntering) {
        this.enteringFullscreen = isEntering;
    }

    public void setExitingFullscreen(boolean isExiting) {
        this.exitingFullscreen = isExiting;
    }

    @Override
    public boolean hasError() {
        return this.error;
    }

    public void setFullscreenDisabled(boolean disabled) {
        this.fullscreenDisabled = disabled;
    }

    // on error the video is deinitialized and the error view shown; clearing the error re-initializes it
    public void setErrorState(boolean error) {
    	// errorView and spinner must already be bound by attachToContainer. Clearing the error
    	// re-registers the surface callback and rebinds the views.
    	if (error) {
    		// set error flag
    		this.error = true;
            
    		// show error view
    		setControllerShown(false);
    		setVideoBackground(false);
    		setControlsVisible(true);
            // The view state is set before resetPlayback, which releases the controller and
            // player.
            this.errorView.setVisibility(View.VISIBLE);
            this.spinner.setVisibility(View.GONE);

            // deinit video
        	resetPlayback();
        }
        else {
        	// remove error view
        	this.error = false;
        	this.errorView.setVisibility(View.GONE);
        	setControllerShown(false);
        	setVideoBackground(true);
        	
        	// re-init video
        	initSurface();
        	attachToContainer(activityContext, this.container);
        }
    }

    public void setControlsState(boolean visible) {
        setControllerShown(visible);
        setStatusVisible(visible);
        setControlsVisible(visible);
    }

    /**
     * Regaining focus clears suspended only when no pause is pending and the window really has
     * focus. Losing focus while already suspended marks a pending pause. activityContext must be an
     * Activity.
     */
    public void handleFocusChange(boolean gainFocus) {
    	 if (gainFocus) {
             if (!isPendingPause() && ((Activity)this.activityContext).hasWindowFocus()) {
            	 setSuspended(false);
             }
         }
         else if (isSuspended()) {
        	 setPendingPause(true);
         }
         else {
        	 setSuspended(true);
         }
    }
    
    /**
     * Black shows the video area and transparent hides it. The surface is refit only when the
     * player is prepared.
     */
    public void setVideoBackground(boolean show) {
    	if (this.container != null) {
	    	if (this.frameLayout != null) {
	    		int drawable = show ? R.color.black : R.color.transparent;
	    		// set the defined background accordingly
	    		this.frameLayout.setBackgroundResource(drawable);
	    	}
	    	
	    	if (this.surfaceView != null) {
	    		if (show && isPrepared()) {
	    			fitSurfaceToVideo(this.surfaceView);
	    		}
	    	
	    		int visibility = show ? View.VISIBLE : View.INVISIBLE;
	    		// set the video surface visibility so it appears or disappears as well
	    		this.surfaceView.setVisibility(visibility);
	    	}   
    	}
    }

    /**
     * Setting preparing makes surfaceChanged bail and makes surfaceCreated reset and rebuild the
     * player. Requires surfaceView and container to be bound.
     */
    public void initSurface() {
    	this.preparing = true;
        this.videoUri = this.getUri();
        SurfaceHolder holder = this.surfaceView.getHolder();
        holder.addCallback(this);
        // Push buffers are required for MediaPlayer output before API 11 and ignored afterwards.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        attachFrame(this.container);
    }
    
    public String getVideoTitle() {
        return this.videoTitle;
    }

    /**
     * Hiding the play button shows the spinner, but showing it does not hide the spinner.
     */
    public void setPlayButtonVisible(final boolean show) {
        if (this.container != null) {
        	View image = this.container.findViewById(R.id.video_play);
        	int visibility = show ? View.VISIBLE : View.INVISIBLE;  		
        	if (image != null) {
            	image.setVisibility(visibility);
        	}
        	// show the spinner while the play button is hidden
        	if (this.spinner != null) {
        		if (!show) {
        			this.spinner.setVisibility(View.VISIBLE);
        		}
        	}
        }
    }

    // Fired when the remote video player preloads more data from the
    // internet to the local buffer
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
    	// The controller multiplies this 0 to 100 value by 10 for its 1000-step bar.
    	this.bufferPercent = percent;
    	if (this.videoController != null && this.videoController.isInteractive()) {
    		this.videoController.updateSecondaryProgress();
    	}
    }

    // fired when video is finished playing
    @Override
    public void onCompletion(MediaPlayer player) {     
    	// Marks playback completed, so the controller shows the reload button and the next toggle
    	// restarts from 0.
    	setCompleted(true);
        if (this.videoController != null) {
        	this.videoController.cancelHide();
        	this.videoController.updateAll();
        	setControlsState(true);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int errorType, int extra) {
    	setErrorState(true);
    	// Returning true marks the error handled, so OnCompletion is not also fired.
    	return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int status, int extra) {
        // Rendering start hides the spinner and shows the controller. Unlisted codes return false
        // as unhandled.
        if (status == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        	Log.d("VideoHandler", "MEDIA_INFO_VIDEO_RENDERING_START");
            this.spinner.setVisibility(View.GONE);
            showController();
            return true;
        } else if (status == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
        	Log.d("VideoHandler", "MEDIA_INFO_NOT_SEEKABLE");
        	
        	// hide the seek chrome since the stream can't be seeked
        	if (this.videoController != null) {
        		this.videoController.hideChrome();
        	}   		
            return true;
        } else {
            return false;
        }
    }

    /**
     * Skipped entirely after an error, which leaves preparing set. Before API 11 with a pending
     * seek, it seeks first and starts only if autoPlay is set and not suspended; otherwise it
     * always starts.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
    	// set playing if there was no error and autplay is enabled
    	if (!this.error) {
    		// handle pre-API 11
    		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && this.pendingSeek > 0) {
    			seekTo(this.pendingSeek);
    			this.pendingSeek = -1;
    			if (this.autoPlay) {
    			 	if (!this.suspended) {
    			 		player.start();
    			 	}
    			}
    		} else {
    			player.start();
    		}
    		
    		// Cleared only after start, so surfaceChanged stays idle until preparation finishes.
    		this.preparing = false;
    		this.prepared = true;
    		
    		// show controls on pre-API 17 devices
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
    			// on pre-api level 17, since onInfo doesn't fire
    			this.spinner.setVisibility(View.GONE);
    			// The rendering-start info is not delivered on these versions, so the spinner and
    			// controller are handled here.
    			showController();
    		} else {
    			// on >= API 17, sync controls with the mediaplayer state
    			if (this.videoController != null) {
    				this.videoController.updateAll();
    			}
    		}
    	}	
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        Log.d("VideoHandler", "ON_VIDEO_SIZE_CHANGED: width=" + width + " height=" + height);
        // Refits whenever the decoder reports new dimensions.
        fitSurfaceToVideo(this.surfaceView);
    }

    public SharingData getSharingData() {
        return this.sharingData;
    }

    // this function deinitializes the video but leaves it's state such that the video
    // will be restored next time the surface is rendered
    public void resetPlayback() {
    	// The controller goes first so its hide timers are cancelled. Afterwards isPrepared is
    	// false and the next surfaceCreated rebuilds the player.
    	this.releaseController(); // destroy controller object and hide calls
        this.releaseMediaPlayer();
        this.prepared = false; // flag surface creation
        this.preparing = false;
    }

    /**
     * Also empties the container. The state flags are left as they are.
     */
    public void releaseResources() {
        this.releaseController();
        this.releaseMediaPlayer();
        this.clearContainer();
    }

    // Fired when surface becomes visible or when its size changes
    // happens on view change, orientation switch, etc..
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {   
		 // The surface is always refit, even when the method then bails. It resumes only when
		 // prepared, autoPlay is set, not suspended, not playing and not completed. start() then
		 // starts playback and the controls are hidden.
		 Log.d("VideoHandler", "SURFACE CHANGED,  width=" + width + " height=" + height);
		 
		 // make sure video is scaled properly
		 fitSurfaceToVideo(this.surfaceView);
		
		 // skip if there's an error or the video is still preparing
		 if (this.error || this.preparing) {
			 return;
		 }
		
		// handle case where player should be hidden, just wasn't yet
		 if (this.prepared && this.autoPlay && !this.suspended && !isPlaying() && !this.completed) {
			 // we want to start playback at this point
			 start();
			 setControlsState(false);
		 } else if (this.suspended || !isPlaying()) {
			 // Paused or suspended playback keeps the controls visible.
			 setControlsState(true);
		} 
		
		// update the video controller to sync controls with play state
		if (this.videoController != null) {
		 if (isPrepared()) {
			 this.videoController.updateAll();
		 } 
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// On error, the error view is re-shown. If unprepared, the player is built, after first
		// being reset if it was stuck preparing. On API 10 and lower, the position is saved to
		// pendingSeek and the player rebuilt. Otherwise the existing player gets the new display.
		if (this.error) {
			setErrorState(true);
		}
		// onSurfaceCreated when paused will just set the bitmap frame while
    	// playing at this point will be resumed in onSurfaceChanged
        else if (!isPrepared()) {
        	// reset the playback if it was abnormally stopped
        	if (this.preparing) {
        		resetPlayback();
        	}	
            initializeVideo(holder);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        	// reset and reinitialize on pre-API 11 devices
        	this.setControlsState(false);
        	// set state to restore when we come back
        	this.pendingSeek = getCurrentPosition();
        	// deinitialize before reinitializing
            resetPlayback();
            // init the video
            initializeVideo(holder);
        } else {
            // The prepared player is reused with the new holder, with no re-prepare.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.setDisplay(holder);
            }
            // hide the spinner
            this.spinner.setVisibility(View.GONE);
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only pending hides are cancelled. The player and its position survive.
		if (this.videoController != null) {
			this.videoController.cancelHide();
		}
	}

	// quick checks
	public boolean isMediaPlaying() {
		return (this.mediaPlayer == null ? false : this.mediaPlayer.isPlaying());
	}
	
	public boolean isEnteringFullscreen() {
		return this.enteringFullscreen;
	}
	
	public boolean isExitingFullscreen() {
		return this.exitingFullscreen;
	}
	
	/**
	 * The prepared flag counts only while a player exists.
	 */
	public boolean isPrepared() {
		return this.mediaPlayer == null ? false : this.prepared;
	}
	 
	
	public boolean isSuspended() {
		return this.suspended;
    }
	
	public boolean isPendingPause() {
	    return this.pendingPause;
	}
}
