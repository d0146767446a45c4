/*
 * Writes a featured entry's title into the static emptySection shared by every TableParser, not
 * into the instance it holds.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

class FeaturedTitleListener implements EndTextElementListener {
    final TableParser parser;

    FeaturedTitleListener(TableParser parser) {
        this.parser = parser;
    }

    /**
     * Sets the shared emptySection's title, which is kept until a navigation listener copies and
     * clears it.
     */
    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // The write goes through the class, so it lands on the same object whichever parser
        // triggered it.
        TableParser.emptySection.title = str;
    }
}
