/*
 * Forwards every click on the view it is attached to into the owning activity's submitCode().
 */
package com.lanmetra.thechurchapp;

import android.view.View;

class AppUtilityClickListener implements View.OnClickListener {
	final AppUtilityActivity owner;

	AppUtilityClickListener(AppUtilityActivity owner) {
		this.owner = owner;

	}
	@Override
	public void onClick(View v) {
		owner.submitCode();
	}

}
