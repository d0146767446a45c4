/*
 * Turns RedirectResolver's outcome into a Uri. The buffer holds the resolved URL as text, and any
 * error is passed on as null.
 */
package com.lanmetra.util.download;

import android.net.Uri;

class RedirectCallback extends DownloadListener 
{
  final RedirectResolver resolver;

  RedirectCallback(final RedirectResolver resolver) 
  {
      this.resolver = resolver;      
  }

  @Override
  public void onError(Exception e) 
  {
      resolver.notifyListener(null);
  }

  @Override
  public void onSuccess(byte[] buffer) 
  {
      Uri uri = null;
      if(buffer != null)
      {
          // The bytes come from String.getBytes in RedirectResolver.fetch, so they are decoded
          // back with the same default charset.
          uri = Uri.parse(new String(buffer));
      }
      resolver.notifyListener(uri);
  }
}
