/*
 * Parses the content/mp4360 text as a URL and adds it to the shared MediaSet under
 * VideoFormat.mp4_360.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.VideoFormat;

import java.net.URL;

class Mp4360Listener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaSet mediaSet;

    Mp4360Listener(MediaDetailParser parser, MediaSet mediaSet) {
        this.parser = parser;
        this.mediaSet = mediaSet;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        // This set is local to one parse and reaches the handler only if it holds media
        // afterwards.
        mediaSet.addUrl(VideoFormat.mp4_360, url);
    }
}
