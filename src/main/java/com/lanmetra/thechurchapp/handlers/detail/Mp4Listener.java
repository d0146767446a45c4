/*
 * Parses the text of the plain content/mp4 element as a URL and adds it to the shared MediaSet
 * under VideoFormat.mp4_360.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.VideoFormat;

import java.net.URL;

class Mp4Listener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaSet mediaSet;

    Mp4Listener(MediaDetailParser parser, MediaSet mediaSet) {
        this.parser = parser;
        this.mediaSet = mediaSet;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        // The set becomes the handler's mediaSource only if it holds media after parsing.
        mediaSet.addUrl(VideoFormat.mp4_360, url);
    }
}
