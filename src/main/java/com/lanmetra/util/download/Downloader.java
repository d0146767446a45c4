/*
 * Queues downloads, runs each one on a FileDownloadTask, and hands the results to each request's
 * DownloadCallback. Requests given a cache class are saved to a file and flagged priority. They
 * wait in pendingQueue, and priorityBusy lets only one of them run at a time. In-memory requests
 * go to priorityQueue. activeDownloads maps each running URL to its request, so a second request
 * for that URL waits in the backlog. Every task outcome passes through DownloadTaskListener, which
 * releases the request and calls dispatchNext, so the queues advance only as tasks finish or fail
 * to start.
 */
package com.lanmetra.util.download;

import android.os.Environment;
import android.util.Log;

import com.lanmetra.util.AppUtils;
import com.lanmetra.util.FileUtil;
import com.lanmetra.util.ParseUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class Downloader 
{
  // config
  private static long progressIntervalMs = 500;
  /**
   * The backlog: file requests, duplicates of a running URL, and in-memory requests pushed out of
   * priorityQueue.
   */
  private static ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
  /**
   * In-memory requests, capped at six by enqueue.
   */
  private static ConcurrentLinkedQueue priorityQueue = new ConcurrentLinkedQueue();
  /**
   * Maps each running URL to its request. enqueue compares its size with three before dispatching.
   */
  private static ConcurrentHashMap activeDownloads = new ConcurrentHashMap();
  /**
   * True while a file request holds the single file slot. dispatchNext sets it, and release or
   * startTask clears it.
   */
  private static AtomicBoolean priorityBusy = new AtomicBoolean(false);
  /**
   * Both download overloads call queue on this instance.
   */
  private static Downloader instance = new Downloader();
  
  private Downloader()
  {      
  }

  /**
   * Builds /Android/data/lanmetra/media/<simple class name>/APP_KEY/ under external storage and
   * creates it if missing. For example, a.b.Video gives the folder Video.
   */
  public static String getCacheDir(Class cacheClass) 
  {
	  String parentDir = 
              String.format("%s%s/%s/", 
                      "/Android/data/lanmetra/media/",
                      cacheClass.getName().replaceAll(".*\\.", ""),
                      "APP_KEY");
	  File sdDir = Environment.getExternalStorageDirectory();
      File appDir = new File(sdDir, parentDir);
    
      if(!appDir.exists())
      {
          appDir.mkdirs();
          appDir.mkdir();
      }
  
      // The path is returned whether or not the folders could be made.
      return appDir.getAbsolutePath();
  }
  
  /**
   * Joins the cache folder with the name from buildFileName.
   */
  public static String getCachePath(Class clazz, String filePath) 
  {
      String fileName = buildFileName(filePath);
        
      return String.format("%s/%s", getCacheDir(clazz), fileName);
  }
  
  /**
   * With no cache class, the result arrives in memory as a byte array.
   */
  public static void download(String filePath, Object tag, DownloadCallback callback)
  {
      instance.queue(filePath, tag, callback, null);
  }
  
  /**
   * With a cache class, the body is saved under getCacheDir(cacheClass), and onLoaded then gets a
   * null buffer and the localPath.
   */
  public static void download(String filePath, Object tag, DownloadCallback callback, Class cacheClass)
  {
	  instance.queue(filePath, tag, callback, cacheClass);
  }
  
  public static boolean isExternalStorageAvailable()
  {
      String state = Environment.getExternalStorageState();

      // True only when the state string is MEDIA_MOUNTED.
      return Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
  }
  
  /**
   * Finds only running requests, so queued ones return false. Cancelling sets a flag the task
   * checks between chunks. The task then reports onCancelled, which releases the URL and
   * dispatches the next request.
   */
  public static boolean cancel(String filePath)
  {
      boolean result = false;
      if(activeDownloads.containsKey(filePath))
      {
          DownloadRequest request = (DownloadRequest)activeDownloads.get(filePath);
          request.task.cancel();
          result = true;
      }
      return result;
  }
  
  static void notifyProgress(long loaded, long total, DownloadRequest request)
  {
      if(request.callback != null)
      {
          long currentTime = System.currentTimeMillis();
          // At most one call per progressIntervalMs. lastNotifyTime starts at zero, so the first
          // report passes at once.
          if(currentTime > request.lastNotifyTime + progressIntervalMs)
          {
              long newBytes = loaded - request.fileSize;
              long millis = System.currentTimeMillis() - request.startTime;
              // Estimates the milliseconds left from this run's rate. With fileSize 100, loaded
              // 300, total 1100 and 2000 ms elapsed, newBytes is 200 and remaining is 2000 * 800 /
              // 200 = 8000. Before any new bytes arrive, remaining is -1.
              long remaining = newBytes > 0 ? (millis * (total - loaded)) / newBytes : -1;
              request.lastNotifyTime = currentTime;
              request.callback.onProgress(request.url, request.tag, loaded, total, remaining);
          }
      }
  }

  //In-memory requests wait in a queue of up to six; requests saved to a file run one at a time.
  private static void enqueue(DownloadRequest request) 
  {
      // dispatchNext passes over this entry until release removes the URL.
      if(activeDownloads.containsKey(request.url))
      {
          Log.d("Downloader", "Download already in progress. Adding to backlog. " + request.url);
          pendingQueue.add(request);
      }
      else if(request.priority)
      {
          // File requests always wait here, so priorityBusy can keep them to one at a time.
          pendingQueue.add(request);
      }
      else if(priorityQueue.size() >= 6)
      {
          // The oldest in-memory request moves to the backlog to make room.
          DownloadRequest r = (DownloadRequest)priorityQueue.poll();
          if(r != null)
          {
              pendingQueue.add(r);
          }
          priorityQueue.add(request);
          Log.d("Downloader", "Maximum priority items reached. Demoting " + r.url + " in favor of " + request.url);
      }
      else
      {
          priorityQueue.add(request);
      }
      // Each dispatchNext call starts at most one request. At three or more running tasks, nothing
      // is dispatched here, and the next finished task dispatches instead.
      if(activeDownloads.size() < 3)
      {
          dispatchNext();
      }
  }

  static void notifyError(DownloadRequest request, Exception e) 
  {
      Log.e("Downloader", "Error loading " + request.url + ": " + e.toString());
      e.printStackTrace();
      // The request is released before the callback, so a callback that queues the same URL again
      // is not sent to the backlog as a duplicate.
      release(request);
      if(request.callback != null)
      {
          request.callback.onError(request.url, request.localPath, request.tag);
      }
  }

  private void queue(final String filePath,
                       Object tag, DownloadCallback callback, Class cacheClass) {
      // A null path is ignored, and no callback is called.
      if(filePath != null)
      {
	      DownloadRequest request = new DownloadRequest(this);
	      request.url = filePath;
          request.tag = tag;
	      request.callback = callback;
	      if(cacheClass != null)
	      {
	          request.localPath = getCachePath(cacheClass, filePath);
	          // The priority flag sends the request to the backlog and to the single file slot.
	          request.priority = true;
	      }
          enqueue(request);
      }
  }
  
  static void notifyLoaded(byte[] buffer, DownloadRequest request)
  {
      Log.d("Downloader", "File Loaded: " + request.url);
      // Releases before calling back, in the same order as notifyError.
      release(request);
      if(request.callback != null)
      {
          request.callback.onLoaded(buffer, request.url, request.localPath, request.tag);
      }
  }

  /**
   * True only while the URL is running, not while it waits in a queue.
   */
  public static boolean isDownloading(String url)
  {
      return activeDownloads.containsKey(url);
  }
  
  /**
   * Drops everything from the first ? on, keeps the text after the last slash, and puts the value
   * of AppUtils.currentTimeMillis() between the base name and the extension.
   */
  public static String buildFileName(String path)
  {      
      String queryParams = "\\?.*";
      
      String filePath = path.replaceAll(queryParams, "");
      
      // With no slash, lastIndexOf gives -1, so the whole string is kept.
      String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
    
      if(fileName == null)
      {
          fileName = "";
      }
      String ext = FileUtil.getFileExtension(fileName);
      if(ext.length() > 0)
      {
          ext = "." + ext;
          // For clip.mp4 with FileUtil returning mp4, ext becomes .mp4 (4 characters), which
          // leaves clip (8 - 4 = 4 characters) as the base name.
          fileName = fileName.substring(0, fileName.length() - ext.length());
      } 
      
      fileName = String.format("%s%d%s", fileName, AppUtils.currentTimeMillis(), ext);
      
      if(fileName.length() > 127)
      {
          String firstPart = fileName.substring(0, 63);
          String secondPart = fileName.substring(63);
          fileName = firstPart + secondPart;
      }
      return fileName;
  }
  
  /**
   * priorityQueue is served first. Otherwise up to pendingQueue.size() entries are scanned. An
   * entry whose URL is active goes back to the tail. A non-priority entry starts at once. A
   * priority entry starts only if none is running, and otherwise goes back to the tail.
   */
  static void dispatchNext()
  {
      DownloadRequest toDispatch = (DownloadRequest)priorityQueue.poll();
      if(toDispatch == null)
      {
          // Each entry put back restores the size. The scan therefore takes at most as many polls
          // as there are entries and cannot loop forever.
          for(int i = 0; i < pendingQueue.size(); i++)
          {
              toDispatch = (DownloadRequest)pendingQueue.poll();
              if(activeDownloads.containsKey(toDispatch.url))
              {
                  pendingQueue.add(toDispatch);
                  // Clearing toDispatch means a scan that ends on this branch starts nothing.
                  toDispatch = null;
              }
              else if(toDispatch.priority)
              {
                  // Claims the single file slot. Another file request stays in the backlog until
                  // that slot is freed.
                  if(priorityBusy.compareAndSet(false, true))
                  {
                      break;
                  }
                  pendingQueue.add(toDispatch);
                  toDispatch = null;
              }
              else
              {
                  break;
              }
          }
      }      
      if(toDispatch != null)
      {
          startTask(toDispatch);
      }            
  }
  
  /**
   * Frees the URL for duplicates waiting in the backlog and, for a file request, frees the file
   * slot.
   */
  static void release(DownloadRequest request)
  {
      if(request.url != null)
      {
          activeDownloads.remove(request.url);
      }
      if(request.priority)
      {
          priorityBusy.set(false);
      }
  }

  //Starts the listed DownloadRequest and adds the request to the active queue.
  private static void startTask(DownloadRequest request)
  {
      // Requests with no URL text are not started.
      if(request != null && ParseUtils.hasText(request.url))
      {
          boolean shouldStart = true;
          if(request.callback != null)
          {
              // The callback can refuse the start.
              shouldStart = request.callback.shouldStart(request.url, request.localPath, request.tag);
          }
          if(shouldStart)
          {
              DownloadListener listener = new DownloadTaskListener(request);
              FileDownloadTask task = new FileDownloadTask(listener);
              request.task = task;    
              request.startTime = System.currentTimeMillis();
              // This size is the baseline for the remaining-time estimate in notifyProgress.
              request.fileSize = FileUtil.getFileSize(request.localPath);
              request.lastNotifyTime = 0;
              // The request is registered before the task runs, so duplicates, cancel and
              // isDownloading see it.
              activeDownloads.put(request.url, request);
              if(request.localPath != null)
              {
                  task.startToFile(request.url, request.localPath);
              }
              else
              {
                  task.start(request.url);
              }
              return;
          }
      }
      // Nothing started, so no finished task will dispatch the next request: do it here.
      if(request != null && request.priority)
      {
          // This slot was claimed in dispatchNext and no finishing task will free it.
          priorityBusy.set(false);
      }
      dispatchNext();
  }
}
