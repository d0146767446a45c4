/*
 * Forwards taps on the event_email button to EventDetailView.sendEmail, which opens a mail
 * chooser.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
	
final EventDetailView view;
	
	EmailClickListener(EventDetailView view) { this.view = view; }

	@Override
	public void onClick(View v) { view.sendEmail(); }
	
}
