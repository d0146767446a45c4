package com.lanmetra.thechurchapp.handlers.audio;

class PlayerStateAction extends ListenerRegistrar {
    final AudioPlayer owner;
    final PlayerState state;

    PlayerStateAction(AudioPlayer audioPlayer, PlayerState state) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.state = state;
    }

    @Override
    public void setListener(PlayerListener listener) {
        listener.onStateChanged(this.state);
    }
}
