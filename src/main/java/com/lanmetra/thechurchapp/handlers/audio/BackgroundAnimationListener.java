/*
 * Listens for the end of the now-playing background crossfade, then clears the fragment's
 * animating flag and shows any background that was queued during the fade.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.view.animation.Animation;

class BackgroundAnimationListener implements Animation.AnimationListener {

    final NowPlayingFragment owner;
    final NowPlayingFragment fragment;

    BackgroundAnimationListener(NowPlayingFragment owner, NowPlayingFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is cleared first because applyPendingBackground returns early while animating
        // is true.
        fragment.animating = false;
        fragment.applyPendingBackground();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
