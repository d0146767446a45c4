/*
 * Forwards taps on the event_phone_half button to EventDetailView.dialPhone, the same action as
 * PhoneClickListener.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.View;

class PhoneHalfClickListener implements View.OnClickListener {
	
final EventDetailView view;
	
	PhoneHalfClickListener(EventDetailView view) { this.view = view; }

	@Override
	public void onClick(View v) { view.dialPhone(); }
	
}
