/*
 * Finds where a URL's redirects end, using FileDownloadTask's background thread and redirect loop
 * but reading no body. Asset paths and rtsp URLs come back unchanged. Other URLs go through
 * resolveConnection, and the final URL's text is returned as bytes. RedirectCallback turns those
 * bytes into a Uri for the UriListener.
 */
package com.lanmetra.util.download;

import android.net.Uri;
import android.util.Log;

import com.lanmetra.util.AppStorage;

public class RedirectResolver extends FileDownloadTask
{
  private UriListener listener;

  public RedirectResolver(UriListener listener) 
  {
      this.listener = listener;
      // The implicit FileDownloadTask() constructor has already run reset, so this listener is
      // kept.
      super.setListener(new RedirectCallback(this));
  }
  
  void notifyListener(Uri result)
  {
      if(listener != null)
      {
          listener.onResolved(result);
      }
  }

  @Override
  protected byte[] fetch(String... params) 
  {
	  byte[] result = null;
      String path = params[0];
      // Returned as it is, with no network call.
      if(AppStorage.isAssetPath(path)){
    	  result = path.getBytes();
      }else{
	      Uri uri = Uri.parse(path);
	      if(uri != null && "rtsp".equals(uri.getScheme()))
	      {
	          result = path.getBytes();
	      }
	      else{
	          try 
	          {
	            DownloadResponse response = resolveConnection(params[0]);
	            if (response != null) 
	            {
	                Log.i("HttpRedirectResolver", "Redirect resolved to: " + response.url);
	              	// Only the URL is needed, so the 200 connection is closed without its body
	              	// being read.
	              	result = response.url.toString().getBytes();
					response.connection.disconnect();
	            }
	            else
	            {
	                // A status other than 200: the listener hears of it as an error
	                setError(new java.io.IOException("No content at " + params[0]));
	            }
	          } 
	          catch (Exception e) 
	          {
	              // Failed to resolve the redirect; report the error
	        	  setError(e);
	          }
	      }
      }
      return result;
  }
  
  @Override
  protected Object doInBackground(Object[] urls) {
      return fetch((String[])urls);
  }
}
