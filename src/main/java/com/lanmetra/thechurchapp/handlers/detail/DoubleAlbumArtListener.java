/*
 * Parses the text of the namespaced "double" albumart element as a URL and records it in the
 * shared DeviceUrls as album art for DeviceType.DOUBLE.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class DoubleAlbumArtListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final DeviceUrls posterImages;

    DoubleAlbumArtListener(MediaDetailParser parser, DeviceUrls posterImages) {
        this.parser = parser;
        this.posterImages = posterImages;
    }

    @Override
    public void end(String body) {
        // The namespaced element has its own listener, so this entry is stored separately from the
        // DeviceType.NONE album art.
        posterImages.setUrlForType(DeviceType.DOUBLE, ImageType.ALBUMART, ParseUtils.parseUrl("MediaDetailParser", body));
    }
}
