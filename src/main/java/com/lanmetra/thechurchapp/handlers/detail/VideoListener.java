/*
 * Parses the content/video text as a URL and adds it to the shared MediaSet with no known format.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.MediaSet;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.VideoFormat;

import java.net.URL;

class VideoListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaSet mediaSet;

    VideoListener(MediaDetailParser parser, MediaSet mediaSet) {
        this.parser = parser;
        this.mediaSet = mediaSet;
    }

    @Override
    public void end(String body) {
        URL url = ParseUtils.parseUrl("MediaDetailParser", body);
        // VideoFormat.Unknown keeps this entry apart from the sized mp4 and HLS entries in the
        // same set.
        mediaSet.addUrl(VideoFormat.Unknown, url);
    }
}
