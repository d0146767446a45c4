/*
 * SAX end-of-element callback for fromXml that URL-decodes the stored album-art URL text, parses
 * it with ParseUtils.parseUrl and assigns it to the shared track.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;
import java.net.URLDecoder;

final class AlbumArtUrlListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AlbumArtUrlListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }

    public void end(String body) {
      // If decoding or parsing throws, the exception is swallowed, so albumArtUrl keeps its
      // previous value and the rest of fromXml continues.
      try {
        URL url = ParseUtils.parseUrl("AudioTrack", URLDecoder.decode(body));
        audioTrack.albumArtUrl = url;
      } catch (Exception e) {
        // nothing to really do here
      }
    }
}
