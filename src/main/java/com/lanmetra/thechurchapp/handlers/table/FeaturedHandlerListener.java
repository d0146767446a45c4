/*
 * Captures a featured entry's handler text into the table parser during SAX parsing, for later use
 * together with the featured link.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class FeaturedHandlerListener implements EndTextElementListener {
    final TableParser parser;

    FeaturedHandlerListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Stores the text in parser.featuredHandler, which the navigation listeners read and then reset
     * to null.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // A later element replaces the earlier text with no check.
        this.parser.featuredHandler = str;
    }
}
