/*
 * Parses the content/duration text and stores the result on the handler.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class DurationListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaDetailHandler handler;

    DurationListener(MediaDetailParser parser, MediaDetailHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        // Plain assignment, so if the element appears more than once the last value wins.
        handler.duration = ParseUtils.parseDuration("MediaDetailParser", body);
    }
}
