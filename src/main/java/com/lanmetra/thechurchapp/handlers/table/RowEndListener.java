/*
 * Finishes one parsed row by attaching navigation built from the parser's pending handler, link
 * and short URL, and by setting a thumbnail from the icon URLs. It then adds a copy to the row
 * list and resets the shared row, the URLs and the parser fields for the next row.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;

import java.util.List;

class RowEndListener implements EndElementListener {
    final TableParser parser;
    final TableRow row;
    final DeviceUrls target;
    final List rows;

    RowEndListener(TableParser parser, TableRow tableRow, DeviceUrls deviceUrls, List list) {
        this.parser = parser;
        this.row = tableRow;
        this.target = deviceUrls;
        this.rows = list;
    }

    @Override // android.sax.EndElementListener
    public void end() {
        if (this.parser.handler != null) {
            NavigationHandler navigationHandler = NavigationHandler.createFromString(this.parser.handler, this.parser.link);
            if (navigationHandler != null) {
                navigationHandler.setUrl(this.parser.shortUrl);
                this.row.navigation = navigationHandler;
            }
        }
        this.row.setThumbnail(this.target.getUrlForType(ImageType.ICON));
        this.parser.handler = null;
        this.parser.link = null;
        this.parser.shortUrl = null;
        // A copy goes in because this row object is cleared below and reused for the next row;
        // adding it directly would leave every list entry as the same emptied row.
        this.rows.add(this.row.copy());
        this.target.clear();
        this.row.clear();
    }
}
