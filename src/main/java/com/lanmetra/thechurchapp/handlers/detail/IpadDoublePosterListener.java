/*
 * Parses the text of the namespaced "ipad_double" posterimage element as a URL and records it in
 * the shared DeviceUrls as a poster image for DeviceType.IPADDOUBLE.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class IpadDoublePosterListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final DeviceUrls posterImages;

    IpadDoublePosterListener(MediaDetailParser parser, DeviceUrls posterImages) {
        this.parser = parser;
        this.posterImages = posterImages;
    }

    @Override
    public void end(String body) {
        // This slot is written only by this listener, so it stays empty when the feed omits the
        // element.
        posterImages.setUrlForType(DeviceType.IPADDOUBLE, ImageType.POSTERIMAGE, ParseUtils.parseUrl("MediaDetailParser", body));
    }
}
