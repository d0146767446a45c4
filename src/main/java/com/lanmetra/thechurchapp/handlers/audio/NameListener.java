/*
 * Stores the parsed text of each song's required name element as the shared track's title, which
 * EndSongListener later logs and copies.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class NameListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    NameListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        song = track;
    }

    @Override
    public void end(String body) {
        song.title = ParseUtils.parseString("AudioParser", body);
    }
}
