package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

/**
 * Routes clicks on this button to the fragment's playAudio.
 */
class PauseClickListener implements View.OnClickListener
{
	final MediaDetailFragment owner;
	
	PauseClickListener(MediaDetailFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.playAudio();
	}
}
