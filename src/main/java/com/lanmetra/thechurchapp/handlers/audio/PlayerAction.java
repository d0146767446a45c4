/*
 * Listener action that, when dispatched, reports its source player to each PlayerListener through
 * onPlayerUpdated. The owning player goes up to ListenerAction.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class PlayerAction extends ListenerAction {
    final AudioPlayer owner;
    final AudioPlayer sourcePlayer;

    PlayerAction(AudioPlayer audioPlayer, AudioPlayer player) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.sourcePlayer = player;
    }

    @Override
    public void notifyListener(PlayerListener listener) {
        listener.onPlayerUpdated(this.sourcePlayer);
    }
}
