/*
 * Forwards a click on the start button to the fragment's requestAppInfo, which asks the API for
 * the app.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.view.View;

class StartClickListener implements View.OnClickListener
{
	final AppDetailFragment fragment;
	
	StartClickListener(AppDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		fragment.requestAppInfo();
	}
};
