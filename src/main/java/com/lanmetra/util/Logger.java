/*
 * Thin wrapper that writes a message at info level under the given tag.
 */
package com.lanmetra.util;

import android.util.Log;

/**
 * Info-level log lines for service and broadcast events.
 */
public class Logger
{
  public static void log(String tag, String message)
  {
    Log.i(tag, message);
  }
}
