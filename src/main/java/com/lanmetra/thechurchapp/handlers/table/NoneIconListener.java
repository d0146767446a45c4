/*
 * Stores an element's text, parsed as a URL, as the NONE device icon in the DeviceUrls target it
 * was built with; RowEndListener reads icon URLs from such a target for a row's thumbnail.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class NoneIconListener implements EndTextElementListener {
    final TableParser parser;
    final DeviceUrls target;

    NoneIconListener(TableParser parser, DeviceUrls deviceUrls) {
        this.parser = parser;
        this.target = deviceUrls;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        // Unlike the handler image listeners, this passes on whatever parseUrl returns, without a
        // check.
        this.target.setUrlForType(DeviceType.NONE, ImageType.ICON, ParseUtils.parseUrl("TableParser", str));
    }
}
