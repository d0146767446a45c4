/*
 * As each song element closes, finalises the shared track, appends a copy to the handler's
 * playlist, then clears the track for the next song.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndElementListener;
import android.util.Log;

class EndSongListener implements EndElementListener {

    final AudioParser parser;
    final AudioTrack song;
    final AudioHandler handler;

    EndSongListener(AudioParser audioParser, AudioTrack track, AudioHandler handler) {
        parser = audioParser;
        song = track;
        this.handler = handler;
    }

    @Override
    public void end() {
        // A track no listener moved off UNKNOWN defaults to ONLINE_FILE.
        if (song.downloadState == DownloadState.UNKNOWN)
            song.downloadState = DownloadState.ONLINE_FILE;
        // A copy is needed because this same instance is reset and refilled.
        handler.playlist.getTracks().add(song.copy());
        Log.i("AudioParser", "Added to playlist: " + song.title);
        song.reset();
    }

}
