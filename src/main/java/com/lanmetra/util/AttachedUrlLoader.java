/*
 * Posts the URL to the main looper, so appendText runs on the UI thread with the request name
 * "attached_url_task" whichever thread calls load; each call makes a new Handler.
 */
package com.lanmetra.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a URL to attach to its TextAppender. The URL arrives on a later turn of the UI thread, so
 * it is added after the text that the caller sets right after load.
 */
public class AttachedUrlLoader
{
  private TextAppender appender;

  public AttachedUrlLoader(TextAppender appender)
  {
    this.appender = appender;
  }

  public void load(final String url)
  {
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        appender.appendText("attached_url_task", url);
      }
    });
  }
}
