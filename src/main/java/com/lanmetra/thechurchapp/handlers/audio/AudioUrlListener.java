/*
 * SAX end-of-element callback for fromXml that URL-decodes the stored audio URL, parses it with
 * ParseUtils.parseUrl and sets it on the track.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URL;
import java.net.URLDecoder;

final class AudioUrlListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AudioUrlListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }

    public void end(String body) {
      // Failures are swallowed and leave audioUrl unset. The field is assigned directly, so
      // setAudioUrl's rtsp check does not run here.
      try {
        URL url = ParseUtils.parseUrl("AudioTrack", URLDecoder.decode(body));
        audioTrack.audioUrl = url;
      } catch (Exception e) {
        // nothing to really do here
      }
    }
}
