/*
 * Carries one ImageLoader job from submission to delivery: the key, the caching and resize
 * choices, and either a single ImageView or a list as target. ImageLoader either fills bitmap and
 * calls deliver, or calls deliverBitmap with a cached bitmap. It may then reset the request so it
 * holds no targets.
 */
package com.lanmetra.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

class ImageRequest
{
  final ImageLoader loader;
  public String key;
  public boolean cacheResult;
  public boolean needsResize;
  public ImageView view;
  public Bitmap bitmap;
  public int targetWidth;
  public List targetList;
  private ImageCallback callback;

  public ImageRequest(ImageLoader loader, ImageView destination, String key, boolean cache, boolean resize, ImageCallback callback)
  {
    this.loader = loader;
    this.view = destination;
    this.key = key;
    this.bitmap = null;
    this.cacheResult = cache;
    this.needsResize = resize;
    this.targetWidth = 0;
    this.callback = callback;
  }

  public ImageRequest(ImageLoader loader, List destination, String key, boolean cacheResult, ImageCallback callback)
  {
    this.loader = loader;
    this.targetList = destination;
    this.key = key;
    this.bitmap = null;
    this.cacheResult = cacheResult;
    this.needsResize = false;
    this.targetWidth = 0;
    this.callback = callback;
  }

  public void deliver()
  {
    deliverBitmap(this.bitmap);
  }

  public void deliverBitmap(Bitmap bitmap)
  {
    // A list target gets every delivered bitmap before the view is handled.
    if (this.targetList != null)
      this.targetList.add(bitmap);

    applyToView(bitmap);
  }

  public void reset()
  {
    view = null;
    targetList = null;
    key = null;
    bitmap = null;
    callback = null;
    targetWidth = 0;
  }

  /**
   * A list request has no view, so its callback is notified with null after the bitmap is added.
   */
  public void applyToView(Bitmap bitmap)
  {
    // The image is set only while the view's tag still equals this key. A view re-tagged for
    // another key keeps its newer image, and no callback fires.
    if (this.view != null && this.key.equals(view.getTag()))
    {
      view.setImageBitmap(bitmap);
      ImageLoader.notifyCallback(callback, view);
    }
    else if( view == null )
    {
      // Still notify listener on fail
      ImageLoader.notifyCallback(callback, null);
    }
  }
}
