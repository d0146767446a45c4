/*
 * Holds one media detail item's parsed data and settles whether a playable video URL exists.
 * onSuccess parses the response with a MediaDetailParser. checkReady then either refreshes the
 * fragment at once or resolves the media set's URL through a RedirectResolver first. finished
 * marks that a video is available and resolved marks that the question is settled. The single
 * cached MediaDetailFragment is reloaded through refreshView.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.LoadState;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.download.RedirectResolver;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MediaDetailHandler extends NavigationHandler
{
	private static String tag = "MediaDetailHandler";
	
	public String category;
	public String title;
	public String subtitle;
	public List alternateTitles;
	public String description;
	public SharingData sharing;
	public double duration;
	public com.lanmetra.util.SharingData sharingData = null;
	public URL audioUrl;
	public String videoUrl;
	public DeviceUrls artworkProvider = null;
	public MediaSet mediaSource = null;
	public boolean downloadEnabled = true;
	public List preButtons;
	public List postButtons;
	// references to detail controls
	
	protected HandlerFragment fragment = null;
	public VideoHandler videoHandler = null;
	/**
	 * True once a video URL is known; hasVideo returns it.
	 */
	private boolean finished = false;
	private boolean resolved = false;
	
	public MediaDetailHandler()
	{
		handlerType = HandlerType.MediaDetail;
		
		this.sharingData = new com.lanmetra.util.SharingData();
		 
		this.alternateTitles = new ArrayList();
		this.preButtons = new ArrayList();
		this.postButtons = new ArrayList();
	}

	/**
	 * Every call marks the URL question settled, whatever the result.
	 */
	void setFinished(boolean finished)
	{
		this.finished = finished;
		this.resolved = true;
	}
	
	/**
	 * Returns false only when there is no videoUrl, finished is false and the media set has no
	 * direct URL, the case that fetchMediaUrl then handles. No media set means no video; a
	 * videoUrl or a direct URL means video.
	 */
	private boolean checkReady()
	{
		boolean ready = true;
		
		if (resolved)
			return ready;
		
		if (videoUrl == null && !finished)
		{
			if (mediaSource == null)
				setFinished(false);
			else if (mediaSource.hasDirectUrl())
				setFinished(true);
		}
		else
			setFinished(true);
		
		ready = resolved;
			
		return ready;
	}
	
	/**
	 * With no usable URL it gives up at once as "no video" and reloads the fragment. Otherwise the
	 * resolver result goes to UriResultListener.
	 */
	private void fetchMediaUrl()
	{
		String url = null;
		URL urlObj = mediaSource.getUrl();
		
		if (urlObj != null)
			url = urlObj.toString();
		 
		if (ParseUtils.isNotEmpty(url))
			new RedirectResolver(new UriResultListener(this)).start(url);
		else
		{
			setFinished(false);
			refreshView();
		}
	}
	
	/**
	 * Reloads only when the fragment already has a view; otherwise the fragment's own lifecycle
	 * binds it later.
	 */
	final void refreshView() 
	{
		HandlerFragment fragment = createFragment();
		if (fragment != null && fragment.getView() != null)
		{
			fragment.onLoaded();			
		}
	}
	
	@Override
	public Intent createIntent(Context context) 
	{
		Intent intent = super.createIntent(context);
		
		intent.setClass(context, MediaDetailActivity.class);
		
		return intent;
	}
	
	@Override
	public HandlerFragment createFragment()
	{
		// Created once, so refreshView and the lifecycle always talk to the same fragment.
		if (fragment == null)
		{
			fragment = new MediaDetailFragment(this);
			fragment.setHasOptionsMenu(true);
		}
		
		return fragment;
	}
	
	/**
	 * Parses the result into this handler. A parser exception goes to onFailure and stops here, so
	 * loadState doesn't change.
	 */
	@Override
	public void onSuccess(String result)
	{
		HandlerCallback loader = getLoader();
		
		if (loader != null)
        {
			try
			{
				loader.onHandlerReady(result, this);
			}
			catch (Exception e)
			{
				onFailure(e);
				return;
			}
			
			this.loadState = LoadState.DOWNLOAD_COMPLETE;
			
			if (checkReady())
				refreshView();
			else
				fetchMediaUrl();
        }
	}
	
	public boolean isFinished()
	{
		return finished;
	}
	
	/**
	 * An explicit videoUrl wins; otherwise the media set's URL is used, and null is returned if
	 * neither is set.
	 */
	public Uri getVideoUri()
	{
		Uri videoUri = null;
		
		if (this.videoUrl != null)
			videoUri = Uri.parse(this.videoUrl);
		else if (mediaSource != null)
			videoUri = Uri.parse(mediaSource.getUrl().toExternalForm());
		
		return videoUri;
	}
	
	/**
	 * True only after the URL check has settled on a video.
	 */
	public boolean hasVideo()
	{
		return isFinished();
	}
	
	public boolean hasAudioUrl()
	{
		return this.audioUrl != null;
	}
	
	/**
	 * A new parser on every call.
	 */
	@Override
	public HandlerCallback getLoader()
	{
		MediaDetailParser loader = new MediaDetailParser();
		return loader;
	}
	
	/**
	 * True when the sharing data exists and has content.
	 */
	public boolean isDownloadReady()
	{
		return sharingData != null && sharingData.hasContent();
	}
}
