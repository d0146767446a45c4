/*
 * Opens the handler's URI through a view-action intent, handled by whichever app accepts it,
 * instead of an in-app fragment; the URI passes through AppStorage.fixUri before it becomes the
 * intent data.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.content.Context;
import android.content.Intent;

import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppStorage;

public class ExternalBrowserHandler extends NavigationHandler {
	
    public ExternalBrowserHandler() {
    	handlerType = HandlerType.ExternalBrowser; 
    }

	@Override
	public Intent createIntent(Context context) {
		Intent defaultBrowserIntent = new Intent(android.content.Intent.ACTION_VIEW);
		defaultBrowserIntent.setData(AppStorage.fixUri(getUri()));
		return defaultBrowserIntent;
	}
}
