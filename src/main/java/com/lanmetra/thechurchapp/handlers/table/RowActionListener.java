/*
 * Row callbacks; RowClickListener calls onRowSelected when a row's view is clicked.
 */
package com.lanmetra.thechurchapp.handlers.table;

public interface RowActionListener {
    void onRowAction(TableRow tableRow);

    void onRowSelected(TableRow tableRow);
}
