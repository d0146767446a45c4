/*
 * Sets a row's name from element text, cleaned by ParseUtils.cleanText.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.ParseUtils;

class RowNameListener implements EndTextElementListener {
    final TableParser parser;
    final TableRow row;

    RowNameListener(TableParser parser, TableRow tableRow) {
        this.parser = parser;
        this.row = tableRow;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // Only the first non-empty text counts; once the row has a name, later text is ignored
        // until the row is cleared.
        if (str != null && !str.equals("") && this.row.getName() == null) {
            this.row.setName(ParseUtils.cleanText("TableParser", str));
        }
    }
}
