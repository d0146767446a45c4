package com.lanmetra.thechurchapp.handlers.audio;

import android.sax.EndTextElementListener;

class TitleListener implements EndTextElementListener {

    final AudioParser parser;
    final AudioHandler handler;

    TitleListener(AudioParser parser, AudioHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        // The header title goes to the playlist as a whole, not to any track.
        handler.playlist.loadSharedData(body);
    }
}
