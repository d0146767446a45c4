/*
 * Navigation handler for an app-detail screen. It owns the AppDetailData that the AppDetailParser
 * returned by getLoader fills, plus the iconPrerendered flag, and builds one AppDetailFragment
 * that reads both. copy returns a handler with its own copy of the detail and no fragment, so the
 * copy builds its own fragment when asked.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class AppDetailHandler extends NavigationHandler
{
	//-----------------------------------------------------------------------------------------------------------------------
	// Protected Fields
	//-----------------------------------------------------------------------------------------------------------------------
	protected HandlerFragment fragment = null;
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Public Fields
	//-----------------------------------------------------------------------------------------------------------------------
	public String name2, icon;
	public boolean iconPrerendered;
	public AppDetailData detail;
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Constructors
	//-----------------------------------------------------------------------------------------------------------------------
	public AppDetailHandler()
	{
		// Call to super
		super();
		
		// Defaults to the app detail type
		handlerType = HandlerType.AppDetail;
		// detail is created here so the parser's listeners can set fields and append rows without
		// null checks.
		detail = new AppDetailData();
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Overrides
	//-----------------------------------------------------------------------------------------------------------------------
	@Override
	public HandlerFragment createFragment()
	{
		// The fragment is created on the first call, and the same instance is returned on every
		// later call.
		if (fragment == null)
		{
			fragment = new AppDetailFragment(this);
		}
		return fragment;
	}
	
	public AppDetailHandler copyHandler()
	{
		AppDetailHandler copy = new AppDetailHandler();
		copy.name2 = this.name2;
		copy.icon = this.icon;
		copy.iconPrerendered = this.iconPrerendered;
		copy.handlerType = HandlerType.AppDetail;
		// The detail is copied so the copy's lists are separate objects. name2 and icon share the
		// same String objects, which are immutable.
		copy.detail = this.detail.copy();
		return copy;
	}
	@Override
	public NavigationHandler copy()
	{
		return copyHandler();
	}
	
	@Override
	public HandlerCallback getLoader()
	{
		return new AppDetailParser();
	}
	
}
