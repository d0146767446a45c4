/*
 * Sets the handler's download flag from the downloadable element of an audio group item;
 * MediaDetailParser may clear it after parsing.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

class DownloadableListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaDetailHandler handler;

    DownloadableListener(MediaDetailParser parser, MediaDetailHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        // parseBoolean is true only for "true" in any letter case; empty or other text gives
        // false.
        handler.downloadEnabled = Boolean.parseBoolean(body);
    }
}
