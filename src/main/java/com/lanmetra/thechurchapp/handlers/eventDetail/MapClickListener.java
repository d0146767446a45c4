/*
 * Forwards taps on the address button to EventDetailView.openMap. onLoaded attaches it only when
 * the location has an address.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.View;

class MapClickListener implements View.OnClickListener {
	
	final EventDetailView view;

	MapClickListener(EventDetailView view) { this.view = view; }

	@Override
	public void onClick(View v) { view.openMap(); }
	
}
