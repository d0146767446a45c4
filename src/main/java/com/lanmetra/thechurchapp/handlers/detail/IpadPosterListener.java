/*
 * Parses the text of the namespaced "ipad" posterimage element as a URL and records it in the
 * shared DeviceUrls as a poster image for DeviceType.IPAD.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class IpadPosterListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final DeviceUrls posterImages;

    IpadPosterListener(MediaDetailParser parser, DeviceUrls posterImages) {
        this.parser = parser;
        this.posterImages = posterImages;
    }

    @Override
    public void end(String body) {
        // The parser passes posterImages to the handler only if some image URL was recorded.
        posterImages.setUrlForType(DeviceType.IPAD, ImageType.POSTERIMAGE, ParseUtils.parseUrl("MediaDetailParser", body));
    }
}
