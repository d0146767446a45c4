/*
 * Makes the keyboard's Send action behave like a tap on the owning activity's submit button.
 */
package com.lanmetra.thechurchapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AppUtilityEditorListener implements TextView.OnEditorActionListener {
	final AppUtilityActivity owner;

	AppUtilityEditorListener(AppUtilityActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_SEND submits, but returning true below still consumes every other editor
		// action as well.
		if (actionId == EditorInfo.IME_ACTION_SEND)
			owner.getSubmitButton().performClick();
		return true;
	}

}
