package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

class TitleListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AudioParser parser;
    AudioHandler handler;
    TitleListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    TitleListener(AudioParser parser, AudioHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }
    /**
     * Sets the title from the element text that AudioTrack.toXml URL-encoded.
     * From the feed (AudioParser) the header title goes to the playlist as a whole, not to any track.
     */
    public void end(String body) {
        if (parser != null) handler.playlist.loadSharedData(body);
        else audioTrack.title = URLDecoder.decode(body);
    }
}
