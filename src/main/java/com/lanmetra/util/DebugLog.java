/*
 * Thin wrapper that writes a message at debug level under the given tag.
 */
package com.lanmetra.util;

import android.util.Log;

/**
 * Debug-level log lines, such as device details at start-up.
 */
public class DebugLog
{
  public static void log(String tag, String message)
  {
    Log.d(tag, message);
  }
}
