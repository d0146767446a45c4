/*
 * Stores an element's text as the TableHandler's table title when the element ends, exactly as
 * given, with no trimming or blank check.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class TableTitleListener implements EndTextElementListener {
    final TableParser parser;
    final TableHandler handler;

    TableTitleListener(TableParser parser, TableHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    /**
     * Writes straight to the handler's tableTitle, not to parser state, so row resets never touch
     * it.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        this.handler.tableTitle = str;
    }
}
