/*
 * Dismisses the owner fragment's dialog when the animation ends, and does nothing if no dialog is
 * set; the start and repeat events are ignored.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener
{
	final MediaDetailFragment owner;
	
	DismissAnimationListener(MediaDetailFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
