/*
 * Stores an element's text, parsed as a URL, as the IPADDOUBLE device image on the static
 * emptySection's media. The navigation listeners later copy this into a handler section, and the
 * parse result is passed on unchecked.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class ImageIpadDoubleListener implements EndTextElementListener {
    final TableParser parser;

    ImageIpadDoubleListener(TableParser parser) {
        this.parser = parser;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        TableParser.emptySection.media.setUrlForType(DeviceType.IPADDOUBLE, ImageType.IMAGE, ParseUtils.parseUrl("TableParser", str));
    }
}
