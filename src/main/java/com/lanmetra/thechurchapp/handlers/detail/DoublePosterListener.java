/*
 * Parses the text of the namespaced "double" posterimage element as a URL and records it in the
 * shared DeviceUrls as a poster image for DeviceType.DOUBLE.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class DoublePosterListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final DeviceUrls posterImages;

    DoublePosterListener(MediaDetailParser parser, DeviceUrls posterImages) {
        this.parser = parser;
        this.posterImages = posterImages;
    }

    @Override
    public void end(String body) {
        // Poster images are kept apart from album art by the ImageType.POSTERIMAGE key.
        posterImages.setUrlForType(DeviceType.DOUBLE, ImageType.POSTERIMAGE, ParseUtils.parseUrl("MediaDetailParser", body));
    }
}
