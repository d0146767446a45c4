/*
 * applyBackground posts this with a 500 ms delay so that the pending background is handed to the
 * fragment's crossfade.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class DelayedBackgroundRunnable implements Runnable {
    final NowPlayingFragment fragment;

    DelayedBackgroundRunnable(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.applyPendingBackground();
    }
}
