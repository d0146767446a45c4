package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class ArtistListener implements EndTextElementListener{
    AudioTrack audioTrack;
    ArtistListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    
    /**
     * Sets the artist from the element text that toXml URL-encoded.
     */
    public void end(String body) { audioTrack.artist = URLDecoder.decode(body); }
}
