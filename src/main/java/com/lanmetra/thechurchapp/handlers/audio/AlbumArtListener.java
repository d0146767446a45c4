/*
 * Stores the URI parsed from a song's plain albumart text in the shared track's album art field
 * when the element ends.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class AlbumArtListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    AlbumArtListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        song = track;
    }

    @Override
    public void end(String body) {
        // Writes the same field as the namespaced listener, so a later element overwrites it.
        song.albumArtUrl = ParseUtils.parseUri("AudioParser", body);
    }
}
