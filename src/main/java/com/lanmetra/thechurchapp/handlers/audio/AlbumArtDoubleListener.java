/*
 * Stores the URI parsed from a song's namespaced albumart text in the shared track; whichever
 * albumart element ends later in a song wins.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class AlbumArtDoubleListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    AlbumArtDoubleListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        song = track;
    }

    @Override
    public void end(String body) {
        song.albumArtUrl = ParseUtils.parseUri("AudioParser", body);

    }

}
