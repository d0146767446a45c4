/*
 * Holds URLs per VideoFormat in an EnumMap. getUrl and hasDirectUrl both call getFormat, so they
 * agree on the chosen format, which is worked out again from the current display on every call.
 */
package com.lanmetra.util;

import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The video URLs of one media item, per VideoFormat, and the choice of the one to play. HLS is
 * preferred where the system plays it (API 15 and up), then mp4, then a URL of unknown format.
 * Within a kind, the largest picture that fits the screen's short side is taken, or the smallest
 * when none fits.
 */
public class MediaSet
{
  /**
   * EnumMap iterates in the enum's declared order, which bestFit relies on to meet smaller formats
   * first.
   */
  private Map<VideoFormat, List<URL>> urls = new EnumMap<VideoFormat, List<URL>>(VideoFormat.class);
  
  /**
   * Appends a URL to the format's list; the first URL of a format is the one played.
   */
  public void addUrl(VideoFormat format, URL url)
  {
    if (url == null)
      return;
    
    List<URL> list = urls.get(format);
    if (list == null)
    {
      list = new ArrayList<URL>();
      urls.put(format, list);
    }
    list.add(url);
  }
  
  /**
   * Replaces the format's URLs with this one; null removes them.
   */
  public void setUrl(VideoFormat format, URL url)
  {
    // Removing first means a null url leaves the format out of the map rather than mapped to an
    // empty list, so hasMedia and getUrl never meet an empty list.
    urls.remove(format);
    addUrl(format, url);
  }
  
  public boolean hasMedia()
  {
    return !urls.isEmpty();
  }
  
  /**
   * True when the chosen URL has a known format, so it is played without resolving it first.
   */
  public boolean hasDirectUrl()
  {
    VideoFormat format = getFormat();
    return format != null && format != VideoFormat.Unknown;
  }
  
  /**
   * The URL to play, or null when there is none.
   */
  public URL getUrl()
  {
    VideoFormat format = getFormat();
    // Every mapped format holds at least one URL, so get(0) always finds an element.
    return format != null ? urls.get(format).get(0) : null;
  }
  
  /**
   * The format to play, or null when none can be played here.
   */
  private VideoFormat getFormat()
  {
    VideoFormat format = null;
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
      format = bestFit(true);
    if (format == null)
      format = bestFit(false);
    if (format == null && urls.containsKey(VideoFormat.Unknown))
      format = VideoFormat.Unknown;
    
    return format;
  }
  
  private VideoFormat bestFit(boolean hls)
  {
    DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
    // The shorter side, e.g. 1080 on a 1920x1080 display in either orientation.
    int screenLines = Math.min(metrics.widthPixels, metrics.heightPixels);
    VideoFormat fit = null;
    VideoFormat smallest = null;
    
    // formats are declared smallest first
    for (VideoFormat format : urls.keySet())
    {
      if (format == VideoFormat.Unknown || format.hls != hls)
        continue;
      if (smallest == null)
        smallest = format;
      // Later fitting formats overwrite fit, so formats of 360, 720 and 1080 lines on an 800-line
      // screen give 720; if none fits, the first one seen is kept as smallest.
      if (format.lines <= screenLines)
        fit = format;
    }
    
    return fit != null ? fit : smallest;
  }
}
