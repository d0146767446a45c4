/*
 * Delivers album art to the player's notification. The list it shares with the ImageLoader request
 * holds the loaded bitmaps, and when the image is ready the first one goes to the bound service,
 * copied with its own config and mutability. An empty list or an unbound service does nothing.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanmetra.util.ImageCallback;

import java.util.ArrayList;

class ArtworkNotificationCallback implements ImageCallback {
    final AudioPlayer owner;
    final ArrayList<Bitmap> artworkList;

    ArtworkNotificationCallback(AudioPlayer owner, ArrayList<Bitmap> artworkList) {
        this.owner = owner;
        this.artworkList = artworkList;
    }

    @Override
    public void onImageReady(ImageView imageView) {
        if (artworkList.size() > 0) {
            Bitmap artwork = artworkList.get(0);

            // Hand a copy of the image to the player service.
            if (owner.service != null) {
                Bitmap.Config config = artwork.getConfig();
                boolean mutable = artwork.isMutable();
                owner.service.setAlbumArt(artwork.copy(config, mutable));
            }
        }
    }
}
