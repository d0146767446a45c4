/*
 * When its element ends, sets the table handler's rows to the list it was built with.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import java.util.List;

class RowListAssignListener implements EndElementListener {
    final TableParser parser;
    final TableHandler handler;
    final List list;

    RowListAssignListener(TableParser parser, TableHandler handler, List list) {
        this.parser = parser;
        this.handler = handler;
        this.list = list;
    }

    @Override // android.sax.EndElementListener
    public void end() {
        // The list itself is shared, so later additions show in handler.rows.
        this.handler.rows = this.list;
    }
}
