package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class ArtistListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    ArtistListener(AudioParser audioparser, AudioTrack s) {
        parser = audioparser;
        song = s;
    }

    @Override
    public void end(String body) {
        // Artist may be missing from a song, so the optional variant is used here.
        song.artist = ParseUtils.parseOptionalString("AudioParser", body);
    }
}
