/*
 * Shows web content inside the app through one BrowserFragment, which it creates on the first
 * request and reuses after that.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class InternalBrowserHandler extends NavigationHandler {

	protected HandlerFragment fragment = null; 

    public InternalBrowserHandler()
    {
    	handlerType = HandlerType.InternalBrowser; 
    }
    
	@Override
	public HandlerFragment createFragment() {
		if (fragment == null)
			fragment = new BrowserFragment(this);
		
		return fragment;
	}
	
	@Override
	public boolean loadUrl(String uri) {
		// Only switches an existing fragment to its loading state and always returns true; before
		// createFragment has run, nothing is shown.
		if (fragment != null)
			fragment.showLoading();
		return true;
	}
}
