/*
 * Stores an element's text, parsed as a URL, as the NONE device image on the media of the static
 * emptySection, which the navigation listeners copy into the handler's sections.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class ImageNoneListener implements EndTextElementListener {
    final TableParser parser;

    ImageNoneListener(TableParser parser) {
        this.parser = parser;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        TableParser.emptySection.media.setUrlForType(DeviceType.NONE, ImageType.IMAGE, ParseUtils.parseUrl("TableParser", str));
    }
}
