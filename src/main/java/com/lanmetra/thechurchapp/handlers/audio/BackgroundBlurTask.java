/*
 * Blurs album art on a worker thread through NowPlayingFragment.blurBitmap, then shows the result
 * on the main thread. The first image after a view is created is set straight into the background
 * view. Every later result goes through applyBackground's delayed crossfade.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;

class BackgroundBlurTask extends AsyncTask {
    final NowPlayingFragment fragment;

    BackgroundBlurTask(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    protected Bitmap doBlur(Object[] objects) {
        Bitmap bitmap = null;

        // With no argument, or if blurring throws, the result stays null.
        if (objects.length > 0) {
            try {
                bitmap = fragment.blurBitmap((Bitmap) objects[0]);
            } catch (Exception e) {
                // blurring failed; leave the background unchanged
            }
        }

        return bitmap;
    }

    protected void showBlurred(Bitmap bitmap) {
        // firstImage is shared with the fragment. Clearing it after the direct set makes later
        // results crossfade until onCreateView sets it to true again.
        if (fragment.firstImage) {
            ImageView background = (ImageView) fragment.findView(R.id.nowplaying_background);
            if (background != null) {
                background.setImageBitmap(bitmap);
            }
            fragment.firstImage = false;
        } else {
            Drawable newBackground = new BitmapDrawable(bitmap);
            fragment.applyBackground(newBackground);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.doBlur(objects);
    }

    @Override
    protected void onPostExecute(Object blurred) {
        // onPostExecute runs on the main thread, so the view can be changed here.
        showBlurred((Bitmap) blurred);
    }
}
