/*
 * Forwards a play-audio button click to the detail fragment it was built with, ignoring which view
 * was clicked.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

/**
 * Routes clicks on this button to the fragment's playAudio.
 */
class PlayAudioClickListener implements View.OnClickListener
{
	final MediaDetailFragment owner;
	
	PlayAudioClickListener(MediaDetailFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.playAudio();
	}
}
