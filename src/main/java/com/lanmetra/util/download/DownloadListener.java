/*
 * Events from one FileDownloadTask. Every method does nothing, so subclasses override only the
 * ones they need.
 */
package com.lanmetra.util.download;

public class DownloadListener 
{
  public void onProgress(long loaded, long total) { }  
  public void onError(Exception e) { }
  public void onCancelled() { }  
  public void onSuccess(byte[] buffer) { }
  public void onFileSaved() { }  
}
