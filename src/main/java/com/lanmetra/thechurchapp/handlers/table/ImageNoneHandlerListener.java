/*
 * Parses an element's text as a URL and, when that succeeds, records it as the NONE device image
 * on the table handler's images.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

import java.net.URL;

class ImageNoneHandlerListener implements EndTextElementListener {
    final TableParser parser;
    final TableHandler handler;

    ImageNoneHandlerListener(TableParser parser, TableHandler handler) {
        this.parser = parser;
        this.handler = handler;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String str) {
        URL url = ParseUtils.parseUrl("TableParser", str);
        // A null parse result also skips ensureImages, so a missing or unparsable URL leaves the
        // handler untouched by this listener.
        if (url != null) {
            this.parser.ensureImages(this.handler);
            this.handler.images.setUrlForType(DeviceType.NONE, ImageType.IMAGE, url);
        }
    }
}
