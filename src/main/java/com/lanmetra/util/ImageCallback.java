/*
 * Receives the view a loaded bitmap was set on, or null.
 */
package com.lanmetra.util;

import android.widget.ImageView;

public interface ImageCallback
{
  void onImageReady(ImageView imageView);
}
