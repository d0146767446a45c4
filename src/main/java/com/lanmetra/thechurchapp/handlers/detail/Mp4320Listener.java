/*
 * Parses the content/mp4320 text as a URL and adds it to the shared MediaSet under
 * VideoFormat.mp4_320.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.VideoFormat;

import java.net.URL;

class Mp4320Listener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaSet mediaSet;

    Mp4320Listener(MediaDetailParser parser, MediaSet mediaSet) {
        this.parser = parser;
        this.mediaSet = mediaSet;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        // The parser hands mediaSet to the handler only when it ends up holding media.
        mediaSet.addUrl(VideoFormat.mp4_320, url);
    }
}
