/*
 * Stores the URL-decoded element text as the track's downloadedFilePath, without any further
 * parsing.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

import java.net.URLDecoder;

final class DownloadedFilePathListener implements EndTextElementListener{
    AudioTrack audioTrack;
    DownloadedFilePathListener(AudioTrack audioTrack){
        this.audioTrack = audioTrack;
    }
    
    public void end(String body) { audioTrack.downloadedFilePath = URLDecoder.decode(body); }
}
