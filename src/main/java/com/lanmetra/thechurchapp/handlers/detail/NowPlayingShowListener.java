/*
 * When the dialog is shown, gives the view an animation set that fades it out, scales it and moves
 * it toward the activity's now-playing button, all under one accelerate-decelerate interpolator.
 * The caller supplies the view's start point (targetX, targetY) and the scale divisor, and the
 * fragment supplies the listener for the set's events.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lanmetra.thechurchapp.R;

class NowPlayingShowListener implements DialogInterface.OnShowListener
{
	final MediaDetailFragment fragment;
	final int scaleDivisor;
	final int targetX;
	final int targetY;
	final View view;
	
	NowPlayingShowListener(MediaDetailFragment fragment, int scaleDivisor, int targetX, int targetY, View view)
	{
		this.fragment = fragment;
		this.scaleDivisor = scaleDivisor;
		this.targetX = targetX;
		this.targetY = targetY;
		this.view = view;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AnimationSet set = new AnimationSet( true );
		set.setInterpolator( new AccelerateDecelerateInterpolator() );

		View nowPlayingButton = fragment.getActivity().findViewById(R.id.nowPlayingButton);

		int[] location = new int[2];
		// With no button, location stays at 0,0, so the view heads toward the window's top-left
		// corner, offset by half a button.
		if(nowPlayingButton!=null) {
			nowPlayingButton.getLocationInWindow(location);
		}

		AlphaAnimation fade = new AlphaAnimation(1f, 0);
		fade.setDuration(600);

		int buttonSize = com.lanmetra.util.ViewUtils.dpToPx(30.0);
		// The integer difference is divided as a float, e.g. a button 120px tall, a 90px
		// buttonSize and a divisor of 60 give (120-90)/60 = 0.5; a missing button falls back to
		// buttonSize, which gives 0.
		float scaleFactor = (float)((nowPlayingButton != null ? nowPlayingButton.getHeight() : buttonSize)-buttonSize)/scaleDivisor;

		// Both pivots are 0 relative to self, so the view shrinks toward its top-left corner.
		ScaleAnimation scale = new ScaleAnimation(
				1, scaleFactor, 1, scaleFactor,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		scale.setDuration(400);

		// Move the view onto the now-playing button
		int halfButtonSize = buttonSize/2;
		// The end point is in absolute pixels: the button position minus the view's start plus
		// half a button, e.g. 600 - 100 + 45 = 545.
		float translateToX = (float)(location[0] - targetX + halfButtonSize);
		float translateToY = (float)(location[1] - targetY + halfButtonSize);
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.ABSOLUTE, translateToX, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, translateToY);
		translate.setDuration(500);

		// The parts last 600, 400 and 500 ms, so the fade is still running after the scale and the
		// move have finished.
		set.addAnimation(fade);
		set.addAnimation(scale);
		set.addAnimation(translate);

		Animation.AnimationListener animationListener = fragment.createAnimationListener();
		set.setAnimationListener(animationListener);

		// setAnimation only assigns the set; it begins on the view's next drawn frame, not at
		// once.
		view.setAnimation(set);
	}
}
