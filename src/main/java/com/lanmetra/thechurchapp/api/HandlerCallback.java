/*
 * Notified with a title and a navigation handler once that handler is ready.
 */
package com.lanmetra.thechurchapp.api;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public interface HandlerCallback {
	public void onHandlerReady(String title, NavigationHandler handler);
}
