package com.lanmetra.thechurchapp.handlers.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ImageCallback;

/**
 * Reacts to a large carousel image finishing loading. It removes the loading spinner in that
 * page's group, then reports the row to the adapter through notifySelected.
 */
class LargeImageReadyListener implements ImageCallback {
    final CarouselPagerAdapter owner;
    final ViewGroup group;
    final CarouselPagerAdapter adapter;
    final TableRow row;

    LargeImageReadyListener(CarouselPagerAdapter owner, ViewGroup group, CarouselPagerAdapter adapter, TableRow row) {
        this.owner = owner;
        this.group = group;
        this.adapter = adapter;
        this.row = row;
    }

    /**
     * Runs as an image callback: hides the large carousel spinner when the group contains one,
     * then calls notifySelected for this row. The null check covers groups that have no spinner.
     */
    @Override // com.lanmetra.util.ImageCallback
    public void onImageReady(ImageView imageView) {
        ProgressBar progressBar = (ProgressBar) this.group.findViewById(R.id.carousel_spinner_large);
        if (progressBar != null) {
            // GONE rather than INVISIBLE, so the spinner also stops taking layout space.
            progressBar.setVisibility(View.GONE);
        }
        // Runs whether or not a spinner was found, so notifySelected is reached on every callback.
        this.adapter.notifySelected(this.row);
    }
}
