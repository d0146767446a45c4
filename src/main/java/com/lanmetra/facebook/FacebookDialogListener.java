/*
 * Turns Facebook dialog results into dispatcher events: completion asks status listeners to
 * refresh, while errors, Facebook errors and cancellation each broadcast a status message.
 */
package com.lanmetra.facebook;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class FacebookDialogListener implements Facebook.DialogListener  {

	@Override
	public void onComplete(Bundle values) {
		FacebookEventDispatcher.notifyStatusRefresh();
	}


	@Override
	public void onError(DialogError e) {
		FacebookEventDispatcher.notifyStatusMessage(e.getMessage());
	}

	@Override
	public void onFacebookError(FacebookError e) {
		FacebookEventDispatcher.notifyStatusMessage(e.getMessage());
	}

	@Override
	public void onCancel() {
		// Cancellation carries no error object, so a fixed text is sent.
		FacebookEventDispatcher.notifyStatusMessage("Action Canceled");
	}

}
