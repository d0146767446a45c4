/*
 * Keeps one AppInstance per app key in a static map and tracks which one is current. getInstance
 * returns the object first made for a key, so a later call with a different subApp value still
 * gets the original flag. getCurrentInstance falls back to a fixed default key when nothing has
 * been set, and setCurrentInstance ignores null.
 */
package com.lanmetra.util;

import android.util.Log;

import java.util.HashMap;

public class AppInstance
{
  private static String logTag = "ApplicationInstance";

  private static HashMap instances = new HashMap();
  
  private static AppInstance currentInstance = null;
  private String appKey;
  private Boolean subApp;

  protected AppInstance(String appKey, Boolean subApp)
  {
    this.appKey = appKey;
    this.subApp = subApp;
  }

  public static AppInstance getCurrentInstance()
  {
    if (currentInstance == null)
    {
      // The fallback goes through getInstance, so it shares the cached object stored under that
      // key.
      currentInstance = getInstance("8BGS93", Boolean.valueOf(false));
    }

    Log.d(logTag, String.format("getCurrentInstance:: App Key: %s Is Sub App: %b", new Object[] { currentInstance.getAppKey(), currentInstance.getSubApp() }));

    return currentInstance;
  }

  public static AppInstance getInstance(String appKey, Boolean subApp)
  {
    AppInstance retVal = (AppInstance)instances.get(appKey);
    if (retVal == null)
    {
      retVal = new AppInstance(appKey, subApp);
      instances.put(appKey, retVal);
    }

    return retVal;
  }

  public static void setCurrentInstance(AppInstance instance)
  {
    if (instance != null)
    {
      currentInstance = instance;
      Log.d(logTag, String.format("setCurrentInstance:: App Key: %s Is Sub App: %b", new Object[] { currentInstance.getAppKey(), currentInstance.getSubApp() }));
    }
  }

  public String getAppKey()
  {
    return this.appKey;
  }

  public Boolean getSubApp()
  {
    return this.subApp;
  }
}
