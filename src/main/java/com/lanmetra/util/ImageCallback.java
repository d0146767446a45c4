package com.lanmetra.util;

import android.widget.ImageView;

public abstract interface ImageCallback
{
  /**
   * Receives null when the request has no view or the bitmap came for a list.
   */
  public abstract void onImageReady(ImageView paramImageView);
}
