/*
 * Provides a fallback handler text for the table parser, written only while the parser's handler
 * field is still null.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class HandlerIfEmptyListener implements EndTextElementListener {
    final TableParser parser;

    HandlerIfEmptyListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Sets parser.handler only if nothing set it earlier, so an earlier value wins.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // An empty string is non-null and still blocks this write.
        if (this.parser.handler == null) {
            this.parser.handler = str;
        }
    }
}
