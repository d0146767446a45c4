/*
 * Records the table row's handler text as the primary value in the parser's handler field during
 * SAX parsing.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class HandlerAndroidListener implements EndTextElementListener {
    final TableParser parser;

    HandlerAndroidListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Overwrites parser.handler every time, unlike HandlerIfEmptyListener, so this value wins.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // Whether this fires before or after HandlerIfEmptyListener, this text is what remains,
        // because that listener skips a non-null field.
        this.parser.handler = str;
    }
}
