/*
 * Loads images by key into ImageViews or lists, keeping decoded bitmaps in a static map shared by
 * all callers. Each request is first checked against the cache through shouldStart and delivered
 * at once on a hit. Otherwise it goes to Downloader with this singleton as the DownloadCallback,
 * and onLoaded decodes the bytes, optionally scales them, caches them and delivers them through
 * ImageRequest. Views are tagged with their key so a result arriving after the view was given
 * another key is not shown.
 */
package com.lanmetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.lanmetra.util.download.DownloadCallback;
import com.lanmetra.util.download.Downloader;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader implements DownloadCallback
{
  /**
   * Keyed by request key. 100 is an initial capacity, not a limit, so entries stay until removed,
   * cleared, or dropped by the out-of-memory retry in onLoaded.
   */
  private static ConcurrentHashMap bitmapCache = new ConcurrentHashMap(100);
  private static ImageLoader instance = new ImageLoader();

  private ImageLoader()
  {
  }

  private Bitmap resizeBitmapToWidth(int newWidth, Bitmap source)
  {
    int width = source.getWidth();
    int height = source.getHeight();

    // Height keeps the aspect ratio and is truncated to whole pixels. Example: 800x600 scaled to
    // width 400 gives ratio 2, height 300, and both scales 0.5.
    float ratio = (float) source.getWidth() / newWidth;
    float newHeight = (int) (height / ratio);
    float hScale = newHeight / height;
    float wScale = (float) newWidth / width;

    // create matrix transformation for resizing
    Matrix mat = new Matrix();
    mat.postScale(wScale, hScale);

    // resize
    Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, mat, true);

    return(result);
  }
  
  public static void clearCache()
  {
    Log.i("ImageLoader", "Cache was emptied");
    // Views keep the bitmaps already set on them; only later cache lookups are affected.
    bitmapCache.clear();
  }
  
  /**
   * Shows the bitmap cached for the key at once and tags the view with the key. Returns false,
   * leaving the view alone, when nothing is cached for it.
   */
  public static boolean loadCached(ImageView view, String key)
  {
    Bitmap cached = key == null ? null : (Bitmap)bitmapCache.get(key);
    if (view == null || cached == null)
      return false;

    view.setTag(key);
    view.setImageBitmap(cached);
    return true;
  }

  public static void display(ImageView view, String key, boolean cachable)
  {
    display(view, key, cachable, false, null);
  }

  public static void display(ImageView view, String key, boolean cachable, ImageCallback callback)
  {
    display(view, key, cachable, false, callback);
  }
  
  public static void display(ImageView view, String key, boolean cachable, boolean needsResize)
  {
    display(view, key, cachable, needsResize, null);
  }
  
  public static void display(ImageView view, String key, boolean cachable, boolean needsResize, ImageCallback callback)
  {
    // A null view or key does nothing. A view already tagged with this key is treated as loading
    // or shown, so repeat calls start no second request.
    if (view == null || key == null)
      return;

    if (isViewTagged(view, key))
      return;
    else
      view.setTag(key);
    
    instance.startLoad(view, key, cachable, needsResize, callback);
  }
  
  private void submitRequest(ImageRequest request)
  {
    // The cache check runs here with no local path. On a hit, shouldStart has already delivered
    // the bitmap.
    boolean willStart = shouldStart(request.key, null, request);

    // The key is passed as the download URL. The request travels as the tag that onLoaded casts
    // back.
    if (willStart)
      Downloader.download(request.key, request, this);
  }
  
  public static void removeFromCache(String key)
  {
    bitmapCache.remove(key);
  }
  
  public static void displayList(List target, String key, boolean cacheResult)
  {
    instance.startListLoad(target, key, cacheResult, null, 0);
  }

  public static void displayList(List target, String key, boolean cacheResult, ImageCallback callback)
  {
    instance.startListLoad(target, key, cacheResult, callback, 0);
  }
  
  /**
   * List loads append the bitmap to target. A resizeTo above 0 scales the result to that width,
   * and 0 or less leaves the size unchanged.
   */
  public static void displayList(List target, String key, boolean cacheResult, ImageCallback callback, int resizeTo)
  {
    instance.startListLoad(target, key, cacheResult, callback, resizeTo);
  }
  
  public static boolean isViewTagged(ImageView view, String key)
  {
    boolean result = false;
    
    Object tag = view.getTag();
    // Only a String tag equal to key counts as a match.
    if (tag != null && (tag instanceof String) && tag.equals(key))
      result = true;

    return(result);
  }
  
  private void startLoad(ImageView view, String key, boolean cacheResult, boolean resize, ImageCallback callback)
  {
    ImageRequest request = new ImageRequest(this, view, key, cacheResult, resize, callback);

    submitRequest(request);
  }
  
  static void notifyCallback(ImageCallback callback, ImageView view)
  {
    if( callback != null )
      callback.onImageReady(view);
  }

  private void startListLoad(List target, String key, boolean cacheResult, ImageCallback callback, int resizeTo)
  {
    ImageRequest request = new ImageRequest(this, target, key, cacheResult, callback);
    
    if (resizeTo > 0)
    {
      request.needsResize = true;
      request.targetWidth = resizeTo;
    }
    
    submitRequest(request);
  }

  @Override
  public void onProgress(String url, Object tag, long loaded, long total, long remaining)
  {
  }

  @Override
  public void onLoaded(byte[] buffer, String url, String localPath, Object tag)
  {
    ImageRequest request = (ImageRequest)tag;
    Bitmap result = null;
    
    // When error, clear cache and try again once
    int tries = 0;
    // At most two decodes. An OutOfMemoryError empties the whole cache to free memory before the
    // second attempt, and a null result from unreadable data is also tried once more.
    while (result == null && tries < 2)
    {
      tries++;
      
      try
      {
        result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
      }
      catch( OutOfMemoryError err )
      {
        clearCache();
      }
    }
    
    if (result != null && request.needsResize)
    {
      // An explicit targetWidth wins over the view's current width. A view not laid out yet (width
      // 0) gets the bitmap unscaled.
      if (request.targetWidth > 0)
        result = instance.resizeBitmapToWidth(request.targetWidth, result);
      else if (request.view != null && request.view.getWidth() > 0)
        result = instance.resizeBitmapToWidth(request.view.getWidth(), result);
    }

    // bitmap could be null if file was a bogus image
    if (result != null)
    {
      // The stored bitmap is the resized one, so later cache hits for this key get that size.
      if (request.cacheResult)
        bitmapCache.put(request.key, result);

      // When decoding fails nothing is delivered and no ImageCallback fires.
      request.bitmap = result;
      request.deliver();
    }
  }

  @Override
  public boolean shouldStart(String url, String localPath, Object tag)
  {
    ImageRequest request = (ImageRequest)tag;
    boolean willStart = true;

    // check cache for loaded bitmap
    if (bitmapCache.containsKey(request.key))
    {
      Log.d("ImageLoader", "Skipping job and using cached bitmap for " + request.key);
      Bitmap cached = (Bitmap)bitmapCache.get(request.key);
      // Only an explicit targetWidth rescales a cached bitmap; a view request that relies on the
      // view's width gets the cached size.
      if (request.targetWidth > 0)
        cached = instance.resizeBitmapToWidth(request.targetWidth, cached);

      request.deliverBitmap(cached);
      
      // After delivery, reset drops the key and targets, so this request can no longer reach a
      // view or list.
      request.reset();
      willStart = false;
    }

    return(willStart);
  }

  /**
   * Download errors are ignored, so a failed download leaves the view unchanged and calls no
   * ImageCallback.
   */
  @Override
  public void onError(String url, String localPath, Object tag)
  {
  }
}
