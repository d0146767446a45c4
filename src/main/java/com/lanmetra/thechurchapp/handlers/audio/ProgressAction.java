/*
 * Listener action that freezes a track with its position and duration when created, and delivers
 * them to each PlayerListener via onTrackProgress.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class ProgressAction extends ListenerAction {
    final int position;
    final ProgressTicker owner;
    final AudioTrack track;
    final int duration;

    ProgressAction(ProgressTicker tick, AudioTrack track, int position, int duration) {
        // ListenerAction receives the ticker's owner player, not the ticker.
        super(tick.owner);
        this.owner = tick;
        this.track = track;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void notifyListener(PlayerListener listener) {
        listener.onTrackProgress(this.track, this.position, this.duration);
    }
}
