/*
 * Holds one queued download: its URL, an optional file path and a callback, plus the timing
 * figures Downloader uses to throttle and estimate progress.
 */
package com.lanmetra.util.download;

class DownloadRequest 
{
  public Object tag;
  public String url;
  public String localPath;
  public FileDownloadTask task;
  public boolean priority;
  public DownloadCallback callback;
  public long startTime;
  public long lastNotifyTime;
  /**
   * Size of the local file when the task started. Progress subtracts it to count only the bytes
   * fetched in this run.
   */
  public long fileSize;
  
  final Downloader owner;

  DownloadRequest(final Downloader owner) 
  {
      this.owner = owner;
      
  }

  /**
   * Clears the identity and the task but keeps the callback and the priority flag.
   */
  public void reset()
  {
      tag = null;
      url = null;
      localPath = null;
      task = null;
  }
}
