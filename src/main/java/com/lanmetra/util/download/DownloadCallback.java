/*
 * The callback methods a request queued with Downloader receives. shouldStart can veto a start,
 * progress calls are throttled, and a request saved to a file gets a null buffer in onLoaded.
 */
package com.lanmetra.util.download;

public interface DownloadCallback 
{
    public boolean shouldStart(String url, String localPath, Object tag);
    public void onProgress(String url, Object tag, long loaded, long total, long remaining);
    public void onError(String url, String localPath, Object tag);
    public void onLoaded(byte[] buffer, String url, String localPath, Object tag);
}
