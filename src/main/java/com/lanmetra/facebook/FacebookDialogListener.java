package com.lanmetra.facebook;

import android.os.Bundle;

/**
 * The Bundle overload refreshes status. Both error overloads and the no-argument one become status
 * messages.
 */
public class FacebookDialogListener implements com.a.a.h  {

	@Override
	public void a(Bundle values) {
		FacebookEventDispatcher.notifyStatusRefresh();
	}


	@Override
	public void a(com.a.a.e e) {
		FacebookEventDispatcher.notifyStatusMessage(e.getMessage());
	}

	@Override
	public void a(com.a.a.i e) {
		FacebookEventDispatcher.notifyStatusMessage(e.getMessage());
	}

	@Override
	public void a() {
		FacebookEventDispatcher.notifyStatusMessage("Action Canceled");
	}

}
