/*
 * Drives the media detail screen for one MediaDetailHandler, whose parsed fields fill the title,
 * description, artwork, optional video, listen and download buttons and button grids. onLoaded
 * first builds the AudioTrack that the download icon, playback and download actions all read, then
 * binds each view in order. Video state lives on the handler's VideoHandler, which is created
 * once, registered as the VideoHandler instance and released in onDestroy. Lifecycle and menu
 * callbacks pause the video or attach it again. AudioLibrary events refresh the download icon
 * while the view exists.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.audio.AudioHandler;
import com.lanmetra.thechurchapp.handlers.audio.AudioLibrary;
import com.lanmetra.thechurchapp.handlers.audio.AudioListener;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.thechurchapp.handlers.audio.AudioTrack;
import com.lanmetra.thechurchapp.handlers.audio.DownloadState;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingView;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtil;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.download.Downloader;
import com.lanmetra.widgets.TCAShareActionProvider;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

 /**
  * Detail fragment that listens to AudioLibrary between onCreateView and onDestroyView.
  */
 public class MediaDetailFragment extends HandlerFragment implements AudioListener 
 {
	/**
	 * Alpha fade set by createFadeAnimation each time setupVideo finds a video handler.
	 */
	Animation fadeAnimation = null;
	/**
	 * Last dialog opened by showDialog; left package-visible for the listener helpers.
	 */
	Dialog dialog = null;
	/**
	 * Built in onLoaded; stays null until the first load.
	 */
	private AudioTrack audioTrack = null;

	/**
	 * The same handler given to super, kept with its concrete type for field access.
	 */
	MediaDetailHandler handler = null;
	
	/**
	 * Lint's ValidFragment check is suppressed because the handler comes in through the
	 * constructor, not through arguments.
	 */
	@SuppressLint("ValidFragment")
	public MediaDetailFragment(MediaDetailHandler handler) 
	{
		super(handler);
		this.handler = handler;
	}
	
	/**
	 * Singleton player; it can be null, which hasPlayer tests before playAudio uses it.
	 */
	private AudioPlayer getPlayer()
	{
		return AudioPlayer.getInstance();
	}
	
	private boolean hasPlayer()
	{
		boolean hasPlayer = getPlayer() != null;
		return hasPlayer;
	}
	
	/**
	 * Fills a grid row only in the two-column case: 88% of the display width (36% on sw720
	 * tablets), minus the converted column spacing, halved. For example, a 1000 px display gives
	 * an 880 px grid, and with 20 px of spacing each button is (880 - 20) / 2 = 430 px wide. Other
	 * column counts keep MATCH_PARENT.
	 */
	private int calculateButtonWidth(GridLayout buttons)
	{
		int buttonWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		
		if (buttons != null && buttons.getColumnCount() == 2)
		{
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int columnSpacing = getActivity().getResources().getDimensionPixelSize(R.dimen.button_column_spacing);
			float gridWidth = width * 0.88f;
			
			if (DisplayUtil.isSw720())
				gridWidth = width * 0.36f;
			
			// The cast truncates, so odd remainders are dropped rather than overflowing the row.
			buttonWidth = (int) ((gridWidth - ViewUtils.dpToPx(columnSpacing)) / 2.0f);
			
			Log.d("MediaDetailFragment", "2 column grid --> gridWidth(px)=" + gridWidth + " buttonWidth (px)=" + buttonWidth);
		}
		
		return buttonWidth;
	}
	
	/**
	 * Returns null when the handler has no audioUrl, so no listen button is added. The cap view
	 * gets DownloadClickListener and the main view gets PlayAudioClickListener.
	 */
	private ViewGroup createListenButton(boolean hasAudioUrl, boolean downloadEnabled) 
	{
		ViewGroup buttonLayout = null;
		
		if (hasAudioUrl)
		{
			if (downloadEnabled)
			{
				buttonLayout = (ViewGroup) ViewUtils.inflate(R.layout.button_listen_with_download, null, getActivity());
				
				// add download click listener
				View downloadFrame = buttonLayout.findViewById(R.id.detail_play_audio_button_action_cap);
				downloadFrame.setOnClickListener(new DownloadClickListener(this));
			}
			else
				buttonLayout = (ViewGroup) ViewUtils.inflate(R.layout.button_listen_no_download, null, getActivity());
			
			// add play click listener
			View playFrame = buttonLayout.findViewById(R.id.detail_play_audio_button_action_main);
			playFrame.setOnClickListener(new PlayAudioClickListener(this));
		}
		
		return buttonLayout;
	}
	
	/**
	 * Returns the first non-null URL from the provider, walking the three types as a ring. false
	 * tries POSTERIMAGE, IMAGE, ALBUMART, and true starts at index 2 and tries ALBUMART,
	 * POSTERIMAGE, IMAGE. Returns null if there is no provider or no type has a URL.
	 */
	private URL getArtworkUrl(boolean preferTagImages)
	{
		URL url = null;
		
		if (handler.artworkProvider != null)
		{
			ImageType imageTypes[] = {ImageType.POSTERIMAGE, ImageType.IMAGE, ImageType.ALBUMART};
			
			// 0 or 2
			int firstImageTypeIndex = preferTagImages ? 2 : 0;
					
			for (int i = 0; i < imageTypes.length; i++)
			{
				// The modulo wraps the start offset, so each of the three types is tried exactly
				// once.
				url = handler.artworkProvider.getUrlForType(imageTypes[(i + firstImageTypeIndex) % imageTypes.length]);
				if (url != null)
					break;
			}
		}
		
		return url;
	}
	
	/**
	 * Fills a grid only while it has no children, so a second onLoaded doesn't duplicate buttons.
	 * The listen button, when given, takes the first cell. Holders that are iTunes links get no
	 * button.
	 */
	private void addButtons(GridLayout buttonContainer, List buttonHandlers, int height, int topMargin,
			ViewGroup listenButton)
	{
		// add buttons
		if (buttonContainer != null && 
		    buttonContainer.getChildCount() == 0) // avoid double adding grid buttons
		{
			int buttonWidth = calculateButtonWidth(buttonContainer);
			
			if (listenButton != null)
				addToGrid(listenButton, buttonContainer, buttonWidth, height, topMargin);
	
			for (Iterator iterator = buttonHandlers.iterator(); iterator.hasNext();)
			{
				HandlerHolder buttonHandler = (HandlerHolder)iterator.next();
				
				// iTunes-link holders are skipped here, so they never show up in the grid.
				if (!buttonHandler.isItunesLink())
				{
					Button detailButton = (Button) ViewUtils.inflate(R.layout.button, null, getActivity());
					detailButton.setText(buttonHandler.getTitle());
					// Each button gets its own listener bound to its holder, so a click opens that
					// holder.
					detailButton.setOnClickListener(new ButtonClickListener(this, buttonHandler));	
					
					addToGrid(detailButton, buttonContainer, buttonWidth, height, topMargin);
				}
			}
		}
	}
	
	/**
	 * Wraps contents in a full-screen RelativeLayout inside a Dialog styled DetailDownloadWindow.
	 * The show listener receives the target top, left and bottom padding, so positioning happens
	 * once the dialog is on screen.
	 */
	private void showDialog(View contents, int top, int left, int paddingBottom)
	{
		RelativeLayout windowFrame = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams windowFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
	        																     RelativeLayout.LayoutParams.MATCH_PARENT);
		windowFrame.setLayoutParams(windowFrameParams);
		windowFrame.addView(contents);
		
		dialog = new Dialog(getActivity(), R.style.DetailDownloadWindow);
		
		// The window is forced to MATCH_PARENT so the frame, and the contents' margins, cover the
		// whole screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.addContentView(windowFrame, windowFrame.getLayoutParams());
		
		DialogInterface.OnShowListener listener = createShowListener(contents, top, left, paddingBottom);
		dialog.setOnShowListener(listener);
		
		dialog.show();
	}

	/**
	 * Adds first, then edits the params that GridLayout created for the child; the cast relies on
	 * that order.
	 */
	private void addToGrid(View view, GridLayout parent, int width, int height, int topMargin)
	{
		parent.addView(view);
			
		GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
		
		// left justify first column; right justify second column
		int alignment = parent.getChildCount() % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT;
		// The child count is read after the add: the 1st child (count 1) aligns LEFT, the 2nd
		// aligns RIGHT, the 3rd aligns LEFT again.
		params.setGravity(alignment);
		
		params.width = width;
		params.height = height;	   
		params.topMargin = topMargin; 
		view.setLayoutParams(params);
	}
		
	/**
	 * The string resource must hold one %s slot; it gets the quoted track title, or "This audio"
	 * when the title is empty.
	 */
	private void showToast(AudioTrack audioTrack, int messageId) 
	{
		String title = ParseUtils.isNotEmpty(audioTrack.title) ? String.format("\"%s\"", audioTrack.title) : "This audio";
		String message = String.format(getString(messageId), title);
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	private DialogInterface.OnShowListener createShowListener(final View contents, final int top, final int left, final int paddingBottom)
	{
		return new NowPlayingShowListener(this, paddingBottom, left, top, contents);
	}
	
	/**
	 * PENDING and IN_PROGRESS share the downloading icon, COMPLETE gets the downloaded icon, and
	 * every other state keeps the plain download icon. Does nothing if the icon isn't in the view.
	 */
	private void updateDownloadIcon(AudioTrack audioTrack)
	{ 
		int backgroundResId = R.drawable.icon_button_download;
		
		switch (audioTrack.downloadState)
		{
			case DOWNLOAD_PENDING:
			case DOWNLOAD_IN_PROGRESS:
				backgroundResId = R.drawable.icon_button_downloading_mediadetail;
				break;
			
			case DOWNLOAD_COMPLETE:
				backgroundResId = R.drawable.icon_button_downloaded_mediadetail;
				break;
		
			default:
		}
		
		ImageView downloadIcon = (ImageView) findView(R.id.detail_play_audio_icon_download);
		
		if (downloadIcon != null)
		{
			downloadIcon.setBackgroundResource(backgroundResId);
		}
	}
	
	/**
	 * Fullscreen sets the video background and hides the centre play button; leaving fullscreen
	 * does the reverse.
	 */
	private void updateVideoState(boolean isFullscreen)
	{
		if (handler.videoHandler != null)
		{
			handler.videoHandler.setVideoBackground(isFullscreen);
			
			boolean showCenterPlay = !isFullscreen;
			handler.videoHandler.setPlayButtonVisible(showCenterPlay);
		}
	}

	/**
	 * INVISIBLE rather than GONE, so the artwork keeps its space and the layout doesn't shift
	 * while the video covers it.
	 */
	void setArtworkVisible(boolean isVisible)
	{
		ImageView artworkImage = (ImageView) findView(R.id.detail_artwork);
		if (artworkImage != null)
		{
			if (isVisible)
				artworkImage.setVisibility(View.VISIBLE);
			else
				artworkImage.setVisibility(View.INVISIBLE);
		}		
	}
	
	/**
	 * Shows the video container again: setupVideo hides it while the item has no video, and a
	 * later load, once the video URL is resolved, may bring one.
	 */
	private void initViews()
	{
		View videoLayout = findView(R.id.video_container);
		if (videoLayout != null)
			videoLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sizes the poster container to 16:9.
	 */
	private void updatePosterLayout()
	{
		ViewGroup posterLayout = (ViewGroup) findView(R.id.detail_poster_container);
		if (posterLayout != null)
		{
			ViewGroup.LayoutParams params = posterLayout.getLayoutParams();
			
			// adjust for tablet
			if (DisplayUtil.isSw720() && 
					getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Tablet landscape: the width is 52% of the larger display edge and the height is
				// width * 0.5625. For example, 1280 px gives a width of 665 and a height of 374.
				params.width = (int) (ViewUtils.dpToPx(DisplayUtil.getMaxDisplaySize()) * 0.52f);
				params.height = (int) (params.width * 0.5625f);
			}
			else 
			{
				// 16:9 height from the display's narrow edge
				params.height = (int) (ViewUtils.dpToPx(DisplayUtil.getMinDisplaySize()) * 0.5625f);
			}
			
			posterLayout.setLayoutParams(params);
			
			ViewGroup actionBarSpacer = (ViewGroup) findView(R.id.action_bar_spacer);
			if (actionBarSpacer != null)
			{
				// Below API 17, on non-tablets, the poster is moved out of its parent and into the
				// action bar spacer.
				if (Build.VERSION.SDK_INT < 17 && !DisplayUtil.isSw720())
				{
					if (posterLayout != null)
					{
						((ViewGroup) posterLayout.getParent()).removeView(posterLayout);
						actionBarSpacer.addView(posterLayout);
					}
				}
				
				// Outside the fullscreen activity, the spacer's margins are cleared to zero.
				if (!(getActivity() instanceof FullscreenFragmentActivity))
				{
					LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) 
							actionBarSpacer.getLayoutParams();
					params2.setMargins(0, 0, 0, 0);
					actionBarSpacer.setLayoutParams(params2);
				}
			}
		}
	}
	
	/**
	 * Prefers poster and page images over album art; when there is no URL, it shows the
	 * detail_loader drawable instead.
	 */
	private void loadArtwork()
	{
		ImageView artworkImage = (ImageView) findView(R.id.detail_artwork);
		if (artworkImage != null)
		{
			URL artworkUrl = getArtworkUrl(false);
			if (artworkUrl != null)
			{
				ImageLoader.display(artworkImage, artworkUrl.toString(), true);
			}
			else
				artworkImage.setImageResource(R.drawable.detail_loader);						
		}
	}	

	@Override
	public int getMenuId() 
	{
		// Keeps the base menu unless the item has a video and the host is the fullscreen activity.
		int menuId = super.getMenuId();
		
		if (handler.hasVideo() && getActivity() instanceof FullscreenFragmentActivity)
			menuId = 13;
		
		return menuId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Needed so onCreateOptionsMenu runs and the share provider is set up.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		// The share provider gets the handler's sharing data and the video sub-menu callback.
		TCAShareActionProvider.setup(getActivity(), menu, handler.sharingData, VideoHandler.createSubMenuPreparedCallback());
	}	
	
	/**
	 * Creates the VideoHandler only when the handler has none yet, so later loads reuse the
	 * existing player. Each call rebuilds the fade animation and sets the play listener. Without a
	 * video, the container is set to GONE, and initViews makes it visible again on the next load.
	 */
	private void setupVideo()
	{
		RelativeLayout videoLayout = (RelativeLayout) findView(R.id.video_container);
		if (handler.hasVideo())
		{
			if (handler.videoHandler == null)
			{
				handler.videoHandler = (VideoHandler) NavigationHandler.create("video", handler.getVideoUri());
				handler.videoHandler.attachToContainer(getActivity(), videoLayout);
				handler.videoHandler.setVideoTitle(handler.category);
				handler.videoHandler.setSharingData(handler.sharingData);
				updateVideoState(false);
				
				// Registers this player as the VideoHandler instance; onDestroy clears it again.
				VideoHandler.setInstance(handler.videoHandler);
			}
			
			if (handler.videoHandler != null)
			{
				createFadeAnimation();
				
				handler.videoHandler.setPlayClickListener(new ArtworkClickListener(this));
			}
		}
		else
			videoLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows up to three alternate titles, which must be Strings. Slots without a title get null,
	 * and titles past the third are ignored.
	 */
	private void bindDetails()
	{
		ViewUtils.setText(getView(), R.id.detail_title, handler.title, true);
		ViewUtils.setText(getView(), R.id.detail_subtitle, handler.subtitle, true);
		
		int altCount = handler.alternateTitles.size();
		
		ViewUtils.setText(getView(), R.id.detail_alt1, altCount > 0 ? (String) handler.alternateTitles.get(0) : null, true);
		ViewUtils.setText(getView(), R.id.detail_alt2, altCount > 1 ? (String) handler.alternateTitles.get(1) : null, true);
		ViewUtils.setText(getView(), R.id.detail_alt3, altCount > 2 ? (String) handler.alternateTitles.get(2) : null, true);
		ViewUtils.setText(getView(), R.id.detail_description, handler.description, false);
	}
	
	private void updateDivider()
	{
		View divider = findView(R.id.detail_divider);
		ViewGroup buttonContainer = (ViewGroup) findView(R.id.button_container);
		
		// Hides the button area and shows a divider only when nothing would fill the top of the
		// grid: no sharing, no audio URL and no pre-buttons.
		if (divider != null && 
			buttonContainer != null &&
			handler.sharing == null && 
			!handler.hasAudioUrl() &&
			(handler.preButtons == null || handler.preButtons.size() <= 0))
		{
			// On a portrait tablet, the post-buttons must also be absent before the area is
			// hidden.
			boolean isTabletPortrait = (DisplayUtil.isSw720() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
			
			if (isTabletPortrait)
			{
				boolean hasPostButtons = handler.postButtons != null && handler.postButtons.size() > 0;
				if (!hasPostButtons)
				{
					buttonContainer.setVisibility(View.GONE);
					divider.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				buttonContainer.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			}
		}		
	}
	
	private void bindSharing()
	{
		SharingView sharing = (SharingView) getView().findViewById(R.id.detail_sharing);
		if (sharing != null)
		{
			// The sharing row shows only when sharing exists and the sharing data has no content
			// yet.
			if (!handler.isDownloadReady() &&
				handler.sharing != null	)
			{
				sharing.setSharing(handler.sharing);
				sharing.setStyle(0);
				sharing.setVisibility(View.VISIBLE);
			}
			else
				sharing.setVisibility(View.GONE);								
		}		
	}
	
	/**
	 * Only the pre-button grid gets the listen button.
	 */
	private void bindButtons()
	{
		ViewGroup listenButton = createListenButton(handler.hasAudioUrl(), handler.downloadEnabled);
		GridLayout preButtons = (GridLayout) getView().findViewById(R.id.detail_pre_buttons);
		GridLayout postButtons = (GridLayout) getView().findViewById(R.id.detail_post_buttons);
		int height = getActivity().getResources().getDimensionPixelSize(R.dimen.button_height);
		int topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.button_top_margin);
						
		this.addButtons(preButtons, handler.preButtons, height, topMargin, listenButton);
		this.addButtons(postButtons, handler.postButtons, height, topMargin, null);
		// Runs after the grids are filled, because the download icon sits inside the listen button
		// and findView can't find it until that button is attached.
		this.refreshDownloadIcon();
	}
		
	private void createFadeAnimation()
	{
		// Fades from opaque to clear over 500 ms, speeding up toward the end.
		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
	    anim.setInterpolator(new AccelerateInterpolator());
	    anim.setDuration(500);

	    anim.setAnimationListener(new ShowAnimationListener(this));
	    
	    fadeAnimation = anim;
	}
	
	/**
	 * Attaches the surviving VideoHandler to the current view's container after the view is
	 * recreated or the menu is shown again.
	 */
	private void updateVideoLayout()
	{
		RelativeLayout videoLayout = (RelativeLayout) findView(R.id.video_container);

		if (handler.videoHandler != null)
		{
			// read before the flag is cleared, for the artwork below
			boolean exitingFullscreen = handler.videoHandler.isExitingFullscreen();
			// resume unless a pause is pending
			if (exitingFullscreen && !handler.videoHandler.isPendingPause())
				handler.videoHandler.setSuspended(false);

			handler.videoHandler.setExitingFullscreen(false);
			// Both the frame and the container must point at the new layout; the old views may no
			// longer exist.
			handler.videoHandler.attachFrame(videoLayout);
			handler.videoHandler.attachToContainer(getActivity(), videoLayout);
			
			if (handler.videoHandler.isFullscreen() ||
				handler.videoHandler.isPreparing())
			{ 
				updateVideoState(true);
			}
						
			setArtworkVisible(!exitingFullscreen);
		}
	}
	
	/**
	 * Pauses any video first so that audio and video don't play together. It needs audioTrack from
	 * onLoaded, and shows an error toast when there is no player.
	 */
	final void playAudio()
	{
		if (handler.videoHandler != null)
			handler.videoHandler.pause();
			
		if (hasPlayer())
		{
			getPlayer().playTrack(audioTrack, handler.sharingData);	
			getPlayer().setContext(getActivity());
		}
		else
			AppUtils.showToast(getActivity(), getString(R.string.error_player_not_ready));				
	}
	
	/**
	 * Reads the cached track because audioTrack keeps the state it had when it was built. Without
	 * external storage it shows a toast. A track that is downloaded or downloading opens the audio
	 * handler with shuffle on. An online file is stored and its artwork is animated to the poster.
	 * Other states do nothing.
	 */
	final void onDownloadClicked() 
	{
		// get latest downloadState
		AudioTrack latestTrack = AudioLibrary.findCached(audioTrack);
		
		if (!Downloader.isExternalStorageAvailable()) 
		{
			showToast(latestTrack, R.string.audioTrackUnableToDownload);
		}
		else 
		{
			// An UNKNOWN state can't reach here from buildAudioTrack, because it maps UNKNOWN to
			// ONLINE_FILE.
			switch (latestTrack.downloadState)
			{
				case DOWNLOAD_COMPLETE:
				case DOWNLOAD_PENDING:
				case DOWNLOAD_IN_PROGRESS:
				{
					// already downloaded or downloading
					AudioHandler audioHandler = AudioHandler.fromCurrentTrack();
					audioHandler.shuffle = true;
					audioHandler.start(getActivity());
					break;
				}
				
				case ONLINE_FILE:
				{
					AudioLibrary.storeTrackData(latestTrack, handler.sharingData);
					animateArtworkToPoster();
					break;
				}
			}
		}
	}
	
	private void refreshDownloadIcon()
	{
		View downloadIcon = findView(R.id.detail_play_audio_icon_download);
		
		if (downloadIcon != null)
		{
			// Uses the library's copy so the icon reflects the latest download state.
			AudioTrack cachedTrack = AudioLibrary.findCached(audioTrack);
			updateDownloadIcon(cachedTrack);
		}		
	}

	/**
	 * Shows a copy of the artwork in a dialog, placed over the poster container, for the listener
	 * helpers to animate.
	 */
	private void animateArtworkToPoster()
	{
		// get start rect 
		ImageView artworkImage = new ImageView(getActivity());
		ImageView copyFrom = (ImageView) getView().findViewById(R.id.detail_artwork);
		// The copy takes the artwork's drawable and layout size, so it starts the same size as the
		// artwork.
		artworkImage.setImageDrawable(copyFrom.getDrawable());
		artworkImage.setLayoutParams(new RelativeLayout.LayoutParams(copyFrom.getLayoutParams()));
		int top, left, width, height;
		
		// so we can adjust final rect
		RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) artworkImage.getLayoutParams();
		// init final size to start size 
		width = startParams.width;
		height = startParams.height;
		
		// get end position
		ViewGroup endView = (ViewGroup) getView().findViewById(R.id.detail_poster_container);

		// so we can get final poster image world position
		ViewGroup.LayoutParams endParams = endView.getLayoutParams();
		
		int[] loc = new int[2];
		endView.getLocationInWindow(loc);
		left = loc[0];
		top = loc[1];
		// getLocationInWindow counts the status bar, so its height is taken off the top margin.
		top -= DisplayUtil.getStatusBarHeight(endView);
		startParams.leftMargin = left;
		startParams.topMargin = top;
				
		// use poster size if width or height is set
		if (endParams.width > 0 || endParams.height > 0)
		{
			// MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel sizes replace the
			// start size. For example, poster params of (-1, 405) keep the artwork width and take
			// a height of 405.
			if (endParams.width > 0)
				width = endParams.width;
			if (endParams.height > 0)
				height = endParams.height;
			
			// update view
			startParams.width = width;
			startParams.height = height;
			artworkImage.setLayoutParams(startParams);
		}
		
		// display
		showDialog(artworkImage, loc[1], startParams.leftMargin, endParams.height);
	}
		
	/**
	 * Package-visible factory for the dismiss listener used by the animation helpers.
	 */
	final Animation.AnimationListener createAnimationListener()
	{
		Animation.AnimationListener listener = new DismissAnimationListener(this);
		return listener;
	}
	
	// HandlerFragment override
	@Override
	public int getLayoutId() 
	{
		return R.layout.detail;
	}
	
	// AudioListener
	@Override
	public void onSongReady(AudioTrack audioTrack) 
	{
		// Events for other tracks are ignored; the icon takes the state carried by the event's
		// track.
		if (audioTrack.isSameAudio(this.audioTrack))
			updateDownloadIcon(audioTrack);
	}
	
	// HandlerFragment override
	@Override
	public int getBackgroundColorRes() 
	{
		return R.color.detail_background_color;
	}
	
	// HandlerFragment override
	@Override
	public void onMenuChanged(boolean isOpen)
	{
		// Opening the menu refreshes just as onResume does. Closing it pauses the video and drops
		// it out of fullscreen.
		if (isOpen)
		{
			refreshDownloadIcon();
			updateVideoLayout();
		}
		else
		{
			if (handler.videoHandler != null)
			{
				handler.videoHandler.handleFocusChange(false);
				handler.videoHandler.pause();
				
				if (handler.videoHandler.isFullscreen() ||
					handler.videoHandler.isPreparing())
				{
					setArtworkVisible(false);				
				}
			}
			
			updateVideoState(false);
		}
		
		super.onMenuChanged(isOpen);
	}
	
	// HandlerFragment override
	@Override
	public void onPlaybackChanged()
	{
		// Null before onLoaded has built the track.
		if (this.audioTrack != null)
		{
			AudioTrack cachedTrack = AudioLibrary.findCached(this.audioTrack);
			updateDownloadIcon(cachedTrack);
		}
	}
	
	// HandlerFragment override
	@Override
	public void onLoaded() 
	{
		// The track comes first, because bindButtons and the download icon read it.
		this.audioTrack = buildAudioTrack();
		
		// Must run before setupVideo, which may hide the container again when there is no video.
		initViews();
		updatePosterLayout();
		loadArtwork();
		setupVideo();
		bindDetails();
		updateDivider();
		bindSharing();
		bindButtons();
		setActivityTitle(handler.category);
		// Content is revealed only after every bind step has finished.
		showContent();
	}

	/**
	 * audioUrl becomes the track's URL. A fresh track still in UNKNOWN state is treated as an
	 * online file.
	 */
	protected AudioTrack buildAudioTrack()
	{
		// Copies the handler's fields into a new track.
		AudioTrack track = new AudioTrack();
		track.title = handler.title;
		track.artist = handler.subtitle;
		track.alternativeRows = handler.alternateTitles;
		track.setAudioUrl(handler.audioUrl);
		track.duration = handler.duration;
		track.downloadable = handler.downloadEnabled;
		// Passing true makes album art the first choice for the track's cover.
		track.albumArtUrl = getArtworkUrl(true);
		
		if (track.downloadState == DownloadState.UNKNOWN)
			track.downloadState = DownloadState.ONLINE_FILE;
		
		return track;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setViewportBackground(getBackgroundColorRes());

		// Paired with the removeListener call in onDestroyView, so events only arrive while views
		// exist.
		AudioLibrary.addListener(this);
			
		return root;
	}
	
	@Override
	public void onDestroy() 
	{
		// Frees the player and clears the VideoHandler instance; the next load creates a new one.
		if (handler.videoHandler != null)
		{
			handler.videoHandler.releaseResources();
			handler.videoHandler = null;
			
			VideoHandler.setInstance(null);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView()
	{
		if (handler.videoHandler != null)
			handler.videoHandler.handleFocusChange(true);
		
		// Stops icon updates once the views are gone.
		AudioLibrary.removeListener(this);
		super.onDestroyView();
	}
	
	@Override
	public void onPause() 
	{
		if (handler.videoHandler != null)
		{
			// Loses focus and pauses.
			handler.videoHandler.handleFocusChange(false);
			handler.videoHandler.pause();
			
			// Hides the artwork while the video is going fullscreen.
			if (handler.videoHandler.isEnteringFullscreen())
				setArtworkVisible(false);
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Same refresh as when the menu opens.
		refreshDownloadIcon();
		updateVideoLayout();
	}
 }
