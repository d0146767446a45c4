/*
 * Coordinates the show animation with the video UI: at the start it hides the video handler's
 * controls when a video handler exists, and at the end it makes the fragment's artwork visible.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener
{
	final MediaDetailFragment owner;
	
	ShowAnimationListener(MediaDetailFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
    public void onAnimationEnd(Animation animation) {
		owner.setArtworkVisible(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(owner.handler.videoHandler != null) {
            owner.handler.videoHandler.setControlsVisible(false);
        }
    }
}
