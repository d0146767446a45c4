package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class TitleListener implements EndTextElementListener{
    AudioTrack audioTrack;
    TitleListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    /**
     * Sets the title from the element text that AudioTrack.toXml URL-encoded.
     */
    public void end(String body) { audioTrack.title = URLDecoder.decode(body); }
}
