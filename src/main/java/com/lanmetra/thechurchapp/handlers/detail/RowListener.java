/*
 * Collects the text of each alternativerows/row element into the handler's alternateTitles list.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class RowListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final MediaDetailHandler handler;

    RowListener(MediaDetailParser parser, MediaDetailHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override
    public void end(String body) {
        String parsed = ParseUtils.parseString("MediaDetailParser", body);
        // Rows whose parsed value is null are skipped, so the list gets one entry per row that
        // parses, in document order.
        if (parsed != null) handler.alternateTitles.add(parsed);
    }
}
