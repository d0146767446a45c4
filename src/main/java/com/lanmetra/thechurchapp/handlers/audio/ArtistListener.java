package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URLDecoder;

class ArtistListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AudioParser parser;
    ArtistListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    ArtistListener(AudioParser audioParser, AudioTrack track) {
        parser = audioParser;
        audioTrack = track;
    }
    
    /**
     * Sets the artist from the element text that toXml URL-encoded; the empty element that toXml
     * writes for no artist reads back as null, so getArtist still falls back to the first row.
     * Artist may be missing from a feed song, so the optional variant is used there.
     */
    public void end(String body) {
        if (parser != null) audioTrack.artist = ParseUtils.parseOptionalString("AudioParser", body);
        else audioTrack.artist = ParseUtils.parseOptionalString("AudioTrack", URLDecoder.decode(body));
    }
}
