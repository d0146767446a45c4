/*
 * Holds the parsed data for the more-info screen: MoreParser's listeners write its public fields
 * and lists, and MoreFragment reads them to build the view. getLoader supplies a new parser for
 * each load, while createFragment builds the fragment once and returns that same one afterwards.
 */
package com.lanmetra.thechurchapp.handlers.more;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.DisplayUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MoreHandler extends NavigationHandler
{
	public String title;
	public String description;
	public URL mapUrl;
	public URL giveUrl;
	public URL twitterUrl;
	public URL facebookUrl;
	protected List images;
	protected List doubleImages;
	public List preButtons;
	public List postButtons;
	
	protected MoreFragment fragment;
	
	public MoreHandler()
	{
		handlerType = HandlerType.MoreInfo;
		// Both button lists start empty so the end listeners can add to them at once; images and
		// doubleImages stay null until they are set.
		preButtons = new ArrayList();
		postButtons = new ArrayList();
	}
	
	/**
	 * Treats a null list like an empty one, so getBannerImages falls back to images.
	 */
	private boolean hasDoubleImages() {
		return doubleImages != null && !doubleImages.isEmpty();
	}

	@Override
	public HandlerFragment createFragment()
	{
		if(fragment == null)
			fragment = new MoreFragment(this);
		
		return fragment;
	}
	
	public void setImages(List images) {
		this.images = images;
	}

	public void setDoubleImages(List doubleImages) {
		this.doubleImages = doubleImages;
	}

	public List getBannerImages() {
		// On hdpi screens and denser, doubleImages is preferred. When it is null or empty, images
		// is returned, which is itself null until ImageListsEndListener sets it.
		if (DisplayUtil.isAboveHdpi() && hasDoubleImages())
			return doubleImages;
		else if (DisplayUtil.isHdpi() && hasDoubleImages())
			return doubleImages;
		else
			return images;
	}

	@Override
	public HandlerCallback getLoader()
	{
		return new MoreParser();
	}
	
}
