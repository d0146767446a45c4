/*
 * Parses the content/rtsp text as a URL and stores its string form in handler.videoUrl.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;

class RtspListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaDetailHandler handler;

    RtspListener(MediaDetailParser parser, MediaDetailHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        // Plain assignment, so a repeated rtsp element replaces any earlier value.
        handler.videoUrl = url.toString();
    }
}
