/*
 * Stores an element's text in the shared TableParser's link field when the element ends;
 * LinkIfEmptyListener writes the same field on the same parser.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class LinkAndroidListener implements EndTextElementListener {
    final TableParser parser;

    LinkAndroidListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Always overwrites parser.link, replacing any value LinkIfEmptyListener set earlier.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        this.parser.link = str;
    }
}
