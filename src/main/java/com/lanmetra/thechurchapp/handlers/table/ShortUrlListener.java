/*
 * Keeps an element's text as the TableParser's current shortUrl when the element ends, overwriting
 * any earlier value on that parser.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class ShortUrlListener implements EndTextElementListener {
    final TableParser parser;

    ShortUrlListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Stores the text in parser.shortUrl, which RowEndListener passes to the navigation handler's
     * setUrl.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        this.parser.shortUrl = str;
    }
}
