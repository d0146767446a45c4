/*
 * Captures a featured entry's link text into the table parser as an unparsed string during SAX
 * parsing.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class FeaturedLinkListener implements EndTextElementListener {
    final TableParser parser;

    FeaturedLinkListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Stores parser.featuredLink, passed with featuredHandler to createFromString when a navigation
     * element ends.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // Overwrites any earlier link, so the last one seen before it is read is the one used.
        this.parser.featuredLink = str;
    }
}
