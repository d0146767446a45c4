/*
 * Forwards taps on the signup button to EventDetailView.openWebsite, which opens the event's
 * signup URL.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {
	
	final EventDetailView view;

	BrowserClickListener(EventDetailView view) { this.view = view; }

	@Override
	public void onClick(View v) { view.openWebsite(); }
	
}
