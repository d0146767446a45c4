package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class DownloadableListener implements EndTextElementListener{
    AudioTrack audioTrack;
    DownloadableListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }

    public void end(String body) {
      // parseBoolean gives false for anything but "true" in any case, so this listener never fails
      // the parse.
      audioTrack.downloadable = Boolean.parseBoolean(URLDecoder.decode(body));
    }
}
