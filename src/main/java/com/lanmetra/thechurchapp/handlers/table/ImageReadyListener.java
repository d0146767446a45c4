/*
 * Runs once an image is ready for one carousel row, and rebinds that row into its container
 * through the adapter's bindItem.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmetra.util.ImageCallback;

class ImageReadyListener implements ImageCallback {
    final CarouselPagerAdapter owner;
    final CarouselPagerAdapter adapter;
    final TableRow row;
    final ViewGroup group;

    ImageReadyListener(CarouselPagerAdapter owner, CarouselPagerAdapter adapter, TableRow row, ViewGroup group) {
        this.owner = owner;
        this.adapter = adapter;
        this.row = row;
        this.group = group;
    }

    @Override // com.lanmetra.util.ImageCallback
    public void onImageReady(ImageView imageView) {
        // What gets bound comes from the row and group captured at construction, not from the
        // ImageView argument.
        this.adapter.bindItem(this.row, this.group);
    }
}
