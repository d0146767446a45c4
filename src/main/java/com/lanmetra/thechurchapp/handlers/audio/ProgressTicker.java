/*
 * Self-rescheduling, once-a-second poll of the player while it is Started. It copies position and
 * duration onto the current track and broadcasts a ProgressAction. It also periodically asks the
 * player to save its now-playing state.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.util.Log;

class ProgressTicker implements Runnable {
    final AudioPlayer player;
    final AudioPlayer owner;

    ProgressTicker(AudioPlayer audioPlayer, AudioPlayer player) {
        this.owner = audioPlayer;
        this.player = player;
    }

    @Override
    public void run() {
        int position;
        int duration;
        if (this.player.getState() == PlayerState.Started) {
            AudioTrack current = this.player.getCurrentTrack();
            if (current != null) {
                position = this.player.getPosition();
                duration = this.player.getDuration();
                // Duration arrives in milliseconds and is stored in seconds, e.g. 183500 becomes
                // 183.5.
                current.duration = ((double) duration) / 1000.0d;
                current.lastPlayedPosition = position;
                this.player.notifyListeners(new ProgressAction(this, current, position, duration));
                // Persist the playback state at most once every ten seconds
                if (!this.player.savingState && System.currentTimeMillis() > this.player.lastSaveTime + 10000L) {
                    Log.d("AudioPlayer", "Saving AudioPlayer state at position: " + position);
                    this.player.saveNowPlaying();
                }
            }
            // The repost happens only inside the Started branch, and that is what ends the loop.
            // Once the state changes, the next run returns without rescheduling, so the ticker
            // must be posted again to restart.
            this.player.handler.postDelayed(this, 1000);
        }
    }
}
