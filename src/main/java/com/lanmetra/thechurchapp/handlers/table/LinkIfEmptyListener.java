/*
 * Stores an element's text as the TableParser's link only while no link is set, so the first such
 * element of a row keeps its value.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class LinkIfEmptyListener implements EndTextElementListener {
    final TableParser parser;

    LinkIfEmptyListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Fills parser.link only while it is null. RowEndListener resets it to null after each row.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        if (this.parser.link == null) {
            this.parser.link = str;
        }
    }
}
