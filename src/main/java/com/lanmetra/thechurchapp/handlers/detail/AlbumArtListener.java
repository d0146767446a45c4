/*
 * Parses the text of an unnamespaced content/albumart element as a URL and records it in the
 * shared DeviceUrls as album art for DeviceType.NONE.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndTextElementListener;

import com.lanmetra.util.DeviceType;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ParseUtils;

class AlbumArtListener implements EndTextElementListener {

    final MediaDetailParser parser;
    final DeviceUrls posterImages;

    AlbumArtListener(MediaDetailParser parser, DeviceUrls posterImages) {
        this.parser = parser;
        this.posterImages = posterImages;
    }

    @Override
    public void end(String body) {
        // posterImages reaches the handler only if some image URL was recorded by the end of the
        // parse.
        posterImages.setUrlForType(DeviceType.NONE, ImageType.ALBUMART, ParseUtils.parseUrl("MediaDetailParser", body));
    }
}
