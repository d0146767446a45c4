/*
 * Parses the URL-decoded text as an integer play position; non-numeric or empty text throws, which
 * makes fromXml return null.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class LastPlayedPositionListener implements EndTextElementListener{
    AudioTrack audioTrack;
    LastPlayedPositionListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }

    public void end(String body) {
      audioTrack.lastPlayedPosition = new Integer(URLDecoder.decode(body));
    }
}
