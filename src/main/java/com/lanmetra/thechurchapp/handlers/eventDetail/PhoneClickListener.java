/*
 * Forwards taps on the event_phone button to EventDetailView.dialPhone, which dials the handler's
 * phone number.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
	
final EventDetailView view;
	
	PhoneClickListener(EventDetailView view) { this.view = view; }

	@Override
	public void onClick(View v) { view.dialPhone(); }
	
}
