package com.lanmetra.thechurchapp.handlers.audio;

class TrackPositionAction extends ListenerRegistrar {
    final AudioPlayer owner;
    final AudioTrack progress;
    final AudioPlayer player4;

    TrackPositionAction(AudioPlayer audioPlayer, AudioTrack track, AudioPlayer player) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.progress = track;
        this.player4 = player;
    }

    @Override
    public void setListener(PlayerListener listener) {
        listener.onTrackSet(this.progress, this.player4);
    }
}
