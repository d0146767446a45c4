/*
 * Sets the shared track's audio URL from the URI parsed out of a song's link text, through
 * setAudioUrl rather than a direct field write.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class LinkListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    LinkListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        song = track;
    }

    @Override
    public void end(String body) {
        song.setAudioUrl(ParseUtils.parseUri("AudioParser", body));
    }
}
