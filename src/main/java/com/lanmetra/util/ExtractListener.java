package com.lanmetra.util;

public abstract interface ExtractListener
{
  public abstract void onEntryStarted(String paramString);
  
  public abstract void onEntryExtracted();
  
  /**
   * Receives bytes written so far and the declared size of the current entry.
   */
  public abstract void onProgress(int paramInt1, int paramInt2);
  
  public abstract void onError(Exception paramException);
}
