/*
 * Receives entry start, completion, byte progress and error events from ZipExtractTask.
 */
package com.lanmetra.util;

public interface ExtractListener
{
  void onEntryStarted(String path);
  
  void onEntryExtracted();
  
  void onProgress(int bytesWritten, int entrySize);
  
  void onError(Exception e);
}
