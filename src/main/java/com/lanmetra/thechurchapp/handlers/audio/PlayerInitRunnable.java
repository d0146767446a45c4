/*
 * Deferred task that hands its stored Context to the player's setContext when run, wherever the
 * runnable is posted.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;

class PlayerInitRunnable implements Runnable {
    final AudioPlayer owner;
    final Context context;

    PlayerInitRunnable(AudioPlayer audioPlayer, Context context) {
        this.owner = audioPlayer;
        this.context = context;
    }

    @Override
    public void run() {
        this.owner.setContext(this.context);
    }
}
