/*
 * Forwards a click on a row's view to the adapter's listener as onRowSelected, for the row
 * captured at construction.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final CarouselPagerAdapter owner;
    final CarouselPagerAdapter adapter;
    final TableRow row;

    RowClickListener(CarouselPagerAdapter owner, CarouselPagerAdapter adapter, TableRow row) {
        this.owner = owner;
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing.
        if (this.adapter.listener != null) {
            this.adapter.listener.onRowSelected(this.row);
        }
    }
}
