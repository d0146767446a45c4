package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class DownloadableListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioTrack song;

    DownloadableListener(AudioParser audioparser, AudioTrack s) {
        parser = audioparser;
        song = s;
    }

    @Override
    public void end(String body) {
        // Blank text leaves the flag unchanged; any value other than a case-insensitive "true"
        // sets false.
        if (ParseUtils.hasValue(body))
            song.downloadable = Boolean.parseBoolean(body);
    }
}
