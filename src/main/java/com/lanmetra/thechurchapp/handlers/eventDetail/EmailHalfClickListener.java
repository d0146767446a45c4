/*
 * Forwards taps on the event_email_half button to EventDetailView.sendEmail, the same action as
 * EmailClickListener.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.View;

class EmailHalfClickListener implements View.OnClickListener {
	
final EventDetailView view;
	
	EmailHalfClickListener(EventDetailView view) { this.view = view; }

	@Override
	public void onClick(View v) { view.sendEmail(); }
	
}
