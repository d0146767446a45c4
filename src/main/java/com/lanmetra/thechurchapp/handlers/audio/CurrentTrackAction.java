package com.lanmetra.thechurchapp.handlers.audio;

class CurrentTrackAction extends ListenerRegistrar {
    final AudioPlayer owner;
    final AudioPlayer player2;

    CurrentTrackAction(AudioPlayer audioPlayer, AudioPlayer player) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.player2 = player;
    }

    @Override
    public void setListener(PlayerListener listener) {
        listener.onPositionChanged(this.player2.getBufferedPercent());
    }
}
