package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;

/**
 * Writes the same audioUrl field as LinkListener, so the later of content/audio and the audio
 * group link wins.
 */
class AudioListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaDetailHandler handler;

    AudioListener(MediaDetailParser parser, MediaDetailHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        handler.audioUrl = url;
    }
}
