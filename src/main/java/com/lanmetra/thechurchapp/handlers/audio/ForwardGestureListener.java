package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;
import android.view.View;

import com.lanmetra.util.touch.ClickAndHoldListener;

/**
 * When the [>>] control in now playing is tapped, go the next track.
 * When it is held, scan forwards.
 */
class ForwardGestureListener extends ClickAndHoldListener {
    final NowPlayingUIFragment fragment;

    ForwardGestureListener(NowPlayingUIFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onTap(View v) {
        // Tapping skips to the next track and redraws the whole screen.
        fragment.getPlayer().playNext();
        fragment.refreshUi();
    }

    @Override
    public void onPress(View v) {
    }

    @Override
    public void onHold(View v) {
        // Holding scans forwards; the button is refreshed because scanning changes the preparing
        // check.
        fragment.getPlayer().seekRelative(false);
        fragment.updatePlayButton();
    }

    @Override
    public void onRelease(View v) {
        // Releasing stops the scan that holding started.
        fragment.getPlayer().endScan();
    }
}
