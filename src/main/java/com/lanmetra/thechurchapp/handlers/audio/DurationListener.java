package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URLDecoder;

class DurationListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AudioParser parser;
    DurationListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    DurationListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        audioTrack = track;
    }
    
    /**
     * A stored body that is not a number throws, and fromXml then returns null.
     * A feed duration is parsed even when blank; parseDuration handles empty text.
     */
    public void end(String body) {
        if (parser != null) audioTrack.duration = ParseUtils.parseDuration("AudioParser", body);
        else audioTrack.duration = new Double(URLDecoder.decode(body));
    }
}
