/*
 * Tells a listener the buffered percentage read from sourcePlayer at notify time, not at
 * construction, so each notify reports the current value.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class BufferingAction extends ListenerAction {
    final AudioPlayer owner;
    final AudioPlayer sourcePlayer;

    BufferingAction(AudioPlayer audioPlayer, AudioPlayer player) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.sourcePlayer = player;
    }

    @Override
    public void notifyListener(PlayerListener listener) {
        listener.onBufferingChanged(this.sourcePlayer.getBufferedPercent());
    }
}
