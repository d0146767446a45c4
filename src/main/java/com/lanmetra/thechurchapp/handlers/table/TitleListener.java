package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class TitleListener implements EndTextElementListener {
    final TableParser parser;

    TitleListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Overwrites parser.handler every time, unlike TitleIfEmptyListener, so this value wins.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        this.parser.handler = str;
    }
}
