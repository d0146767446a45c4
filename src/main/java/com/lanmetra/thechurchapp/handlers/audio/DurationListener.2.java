package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class DurationListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    DurationListener(AudioParser audioparser, AudioTrack s) {
        parser = audioparser;
        song = s;
    }

    @Override
    public void end(String body) {
        // Unlike downloadable, this is parsed even when blank; parseDuration handles empty text.
        song.duration = ParseUtils.parseDuration("AudioParser", body);
    }
}
