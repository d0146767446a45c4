/*
 * Maps the URL-decoded element text back to a DownloadState by constant name; an unknown name
 * throws, which makes fromXml return null.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class DownloadStateListener implements EndTextElementListener{
    AudioTrack audioTrack;
    DownloadStateListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }

    public void end(String body) {
      DownloadState state = DownloadState.valueOf(URLDecoder.decode(body));
      audioTrack.downloadState = state;
    }
}
