package com.lanmetra.thechurchapp.handlers.video;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener 
{

	final VideoHandler player;
	
	VideoCloseClickListener(VideoHandler player)
	{
		this.player = player;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Closing clears the handler's error state.
		player.setErrorState(false);
	}

}
