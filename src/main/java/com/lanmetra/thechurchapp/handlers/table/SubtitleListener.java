package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class SubtitleListener implements EndTextElementListener {
    final TableParser parser;

    SubtitleListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Always overwrites parser.link, replacing any value SubtitleIfEmptyListener set earlier.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        this.parser.link = str;
    }
}
