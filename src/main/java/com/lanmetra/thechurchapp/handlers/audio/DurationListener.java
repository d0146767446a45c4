package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class DurationListener implements EndTextElementListener{
    AudioTrack audioTrack;
    DurationListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    
    /**
     * A body that is not a number throws, and fromXml then returns null.
     */
    public void end(String body) { audioTrack.duration = new Double(URLDecoder.decode(body)); }
}
