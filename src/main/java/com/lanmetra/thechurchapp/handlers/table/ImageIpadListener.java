/*
 * Stores an element's text, parsed as a URL, as the IPAD device image on the media of the static
 * emptySection, which the navigation listeners copy into the handler's sections.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class ImageIpadListener implements EndTextElementListener {
    final TableParser parser;

    ImageIpadListener(TableParser parser) {
        this.parser = parser;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        TableParser.emptySection.media.setUrlForType(DeviceType.IPAD, ImageType.IMAGE, ParseUtils.parseUrl("TableParser", str));
    }
}
