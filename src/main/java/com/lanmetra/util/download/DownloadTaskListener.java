/*
 * Links one FileDownloadTask back to Downloader. Each outcome frees the request's slot and then
 * dispatches the next queued request.
 */
package com.lanmetra.util.download;

final class DownloadTaskListener extends DownloadListener 
{
  final DownloadRequest request;

  DownloadTaskListener(DownloadRequest request) 
  {
      this.request = request;      
  }

  @Override
  public void onFileSaved() 
  {
      // A saved file counts as success with a null buffer.
      onSuccess(null);
  }

  @Override
  public void onProgress(long loaded, long total) 
  {
      Downloader.notifyProgress(loaded, total, request);
  }

  @Override
  public void onError(Exception e) 
  {
      // notifyError runs before reset because it reads the url, localPath and tag that reset
      // clears.
      Downloader.notifyError(request, e);
      request.reset();
      Downloader.dispatchNext();
  }

  @Override
  public void onSuccess(byte[] buffer) 
  {
      Downloader.notifyLoaded(buffer, request);
      request.reset();  
      Downloader.dispatchNext();
  }

  @Override
  public void onCancelled() 
  {
      // A cancelled request frees its slot, but no callback is told of it.
      Downloader.release(request);
      Downloader.dispatchNext();
  }
}
