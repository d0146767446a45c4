/*
 * Scales loaded album art to fit its container's layout size without changing its aspect ratio,
 * then hides the loading indicator and shows the image, either at once while the fragment is still
 * inflating or with an animated reveal otherwise.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ImageCallback;
import com.lanmetra.util.ViewUtils;

/**
 * Sizes the album art image to fit its container once it has loaded.
 */
class AlbumArtSizer implements ImageCallback {
    final NowPlayingUIFragment fragment;
    final Context context;

    AlbumArtSizer(NowPlayingUIFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onImageReady(ImageView imageView) {
        View aaFrame = fragment.findViewById(R.id.nowplaying_albumart_container);
        View aaProgress = fragment.findViewById(R.id.nowplaying_albumart_loading);

        ViewGroup.LayoutParams frameParams = aaFrame.getLayoutParams();
        int maxWidth = frameParams.width;
        int maxHeight = frameParams.height;
        int realWidth = imageView.getDrawable().getIntrinsicWidth();
        int realHeight = imageView.getDrawable().getIntrinsicHeight();
        // The smaller of the two ratios keeps the whole image inside the frame: a 300x300 frame
        // and a 600x400 image give min(0.5, 0.75) = 0.5, so the image becomes 300x200.
        float scale = Math.min(maxWidth / (float) realWidth, maxHeight / (float) realHeight);
        ViewUtils.setSize(imageView, (int) (realWidth * scale), (int) (realHeight * scale));
        aaProgress.setVisibility(View.GONE);
        if (fragment.inflating) {
            imageView.setVisibility(View.VISIBLE);
        }
        else {
            ViewUtils.animateVisibility(imageView, true, context);
        }
    }
}
