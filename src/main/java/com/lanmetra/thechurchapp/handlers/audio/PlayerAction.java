package com.lanmetra.thechurchapp.handlers.audio;

class PlayerAction extends ListenerRegistrar {
    final AudioPlayer owner;
    final AudioPlayer player3;

    PlayerAction(AudioPlayer audioPlayer, AudioPlayer player) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.player3 = player;
    }

    @Override
    public void setListener(PlayerListener listener) {
        listener.onPlayerUpdated(this.player3);
    }
}
