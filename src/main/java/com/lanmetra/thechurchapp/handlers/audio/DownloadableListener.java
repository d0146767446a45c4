/*
 * Sets the downloadable flag from element text, read either from stored track XML or, when built
 * with a parser, from the feed.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URLDecoder;

class DownloadableListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AudioParser parser;
    DownloadableListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    DownloadableListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        audioTrack = track;
    }

    public void end(String body) {
      // Boolean.parseBoolean yields true only for "true" in any letter case, so in stored XML any
      // other text, including empty text, clears the flag.
      if (parser == null)
        audioTrack.downloadable = Boolean.parseBoolean(URLDecoder.decode(body));
      // In the feed, blank text leaves the flag unchanged.
      else if (ParseUtils.hasValue(body))
        audioTrack.downloadable = Boolean.parseBoolean(body);
    }
}
