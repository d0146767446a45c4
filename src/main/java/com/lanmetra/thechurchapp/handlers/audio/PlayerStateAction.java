/*
 * Listener action that carries one PlayerState, captured at construction, and delivers it to each
 * PlayerListener through onStateChanged.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class PlayerStateAction extends ListenerAction {
    final AudioPlayer owner;
    final PlayerState state;

    PlayerStateAction(AudioPlayer audioPlayer, PlayerState state) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.state = state;
    }

    @Override
    public void notifyListener(PlayerListener listener) {
        listener.onStateChanged(this.state);
    }
}
