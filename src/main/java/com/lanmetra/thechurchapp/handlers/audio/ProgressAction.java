package com.lanmetra.thechurchapp.handlers.audio;

class ProgressAction extends ListenerRegistrar {
    final int position;
    final ProgressTicker owner;
    final AudioTrack progress;
    final int duration;

    ProgressAction(ProgressTicker tick, AudioTrack track, int position, int duration) {
        super(tick.owner);
        this.owner = tick;
        this.progress = track;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void setListener(PlayerListener listener) {
        listener.onTrackProgress(this.progress, this.position, this.duration);
    }
}
