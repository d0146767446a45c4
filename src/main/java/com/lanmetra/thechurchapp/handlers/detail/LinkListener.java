package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;

/**
 * Stores the audio group link as h.audioUrl, which later decides whether downloading stays
 * enabled.
 */
class LinkListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaDetailHandler handler;

    LinkListener(MediaDetailParser parser, MediaDetailHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        handler.audioUrl = url;
    }
}
