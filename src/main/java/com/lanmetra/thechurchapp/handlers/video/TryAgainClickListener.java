/*
 * Click handler for a retry control that takes the given VideoHandler out of its error state.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.view.View;

class TryAgainClickListener implements View.OnClickListener 
{

	final VideoHandler handler;
	
	TryAgainClickListener(VideoHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Trying again clears the handler's error state.
		handler.setErrorState(false);
	}

}
