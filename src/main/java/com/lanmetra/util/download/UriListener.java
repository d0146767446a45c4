package com.lanmetra.util.download;

import android.net.Uri;

/**
 * Receives a resolved Uri, which is null when resolving failed. The default does nothing.
 */
public class UriListener 
{
  public void onResolved(final Uri uri) 
  { 
      
  }
}
