/*
 * Listener action that tells each PlayerListener, via onTrackSet, which track was set and on which
 * player, both captured when the action is built.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class TrackPositionAction extends ListenerAction {
    final AudioPlayer owner;
    final AudioTrack track;
    final AudioPlayer sourcePlayer;

    TrackPositionAction(AudioPlayer audioPlayer, AudioTrack track, AudioPlayer player) {
        super(audioPlayer);
        this.owner = audioPlayer;
        this.track = track;
        this.sourcePlayer = player;
    }

    @Override
    public void notifyListener(PlayerListener listener) {
        listener.onTrackSet(this.track, this.sourcePlayer);
    }
}
