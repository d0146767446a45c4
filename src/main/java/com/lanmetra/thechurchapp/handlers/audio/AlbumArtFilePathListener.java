/*
 * SAX end-of-element callback for fromXml: URL-decodes the stored album-art path text, passes it
 * through ParseUtils.parseFilePath and writes the result into the shared track.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

import java.net.URLDecoder;

final class AlbumArtFilePathListener implements EndTextElementListener{
    AudioTrack audioTrack;
    AlbumArtFilePathListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }

    public void end(String body) {
      body = ParseUtils.parseFilePath("AudioTrack", URLDecoder.decode(body));
      audioTrack.albumArtFilePath = body;
    }
}
