/*
 * Answers screen questions: density class, display size in dp, and phone versus tablet, using the
 * application context held by TheChurchApp. The density and size queries each fetch metrics afresh
 * and log them, so results follow the current orientation and nothing is cached. isTablet feeds
 * isDeviceTypeAllowed, which DeviceUrls uses to match a rule's screen flags against the running
 * device.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lanmetra.thechurchapp.TheChurchApp;

public class DisplayUtil
{
  public static int getStatusBarHeight(View view)
  {
    Rect visibleRect = new Rect();
    // The top edge of the window's visible display frame in pixels, i.e. the space taken above the
    // window by system decoration.
    view.getWindowVisibleDisplayFrame(visibleRect);
    
    return visibleRect.top;
  }
  
  public static boolean isAboveHdpi()
  {
    DisplayMetrics metrics = getDisplayMetrics();
    
    return metrics.densityDpi > DisplayMetrics.DENSITY_HIGH;
  }
  
  /**
   * screenFlags is a bit mask with bit 1 for tablet and bit 2 for phone. Flags 3 pass on both, 1
   * only on tablets, 2 only on phones, and 0 on neither.
   */
  public static boolean isDeviceTypeAllowed(int screenFlags)
  {
    // 1 = tablet, 2 = phone
    int currentDeviceType = isTablet() ? 1 : 2;
    
    return (currentDeviceType == 2 && (2 & screenFlags) == 2) ||
      (currentDeviceType == 1 && (1 & screenFlags) == 1);
  }
  
  public static boolean isHdpi()
  {
    DisplayMetrics metrics = getDisplayMetrics();
    
    return metrics.densityDpi == DisplayMetrics.DENSITY_HIGH;
  }
  
  public static boolean isLdpi()
  {
    DisplayMetrics metrics = getDisplayMetrics();
    
    return metrics.densityDpi == DisplayMetrics.DENSITY_LOW;
  }
  
  public static boolean isDensityScaled()
  {
    DisplayMetrics metrics = getDisplayMetrics();
    
    // density is 1.0 at medium density. This is therefore true from hdpi (1.5) up and false at
    // mdpi or ldpi (0.75).
    return metrics.density > 1;
  }
  
  public static int getMinDisplaySize()
  {
    Point dpSize = getDisplaySizeDp();
    return Math.min(dpSize.x, dpSize.y);
  }
  
  public static int getMaxDisplaySize()
  {
    Point dpSize = getDisplaySizeDp();
    return Math.max(dpSize.x, dpSize.y);
  }
  
  public static DisplayMetrics getDisplayMetrics()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    Context context = TheChurchApp.getAppContext();
    
    WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    Display display = manager.getDefaultDisplay();
      
    // API 17 and up read the full physical display rather than the app area. API 16 takes app
    // metrics, then overwrites width and height with the larger sides of the smallest and largest
    // app sizes, swapping them by orientation. Older levels use the plain app metrics.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      manager.getDefaultDisplay().getRealMetrics(metrics);
    }
    else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN)
    {
      Point smallSize = new Point();
      Point largeSize = new Point();
      display.getMetrics(metrics);
      display.getCurrentSizeRange(smallSize, largeSize);
      
      if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        metrics.widthPixels = Math.max(smallSize.x, smallSize.y);
        metrics.heightPixels = Math.max(largeSize.x, largeSize.y);
      }
      else
      {
        metrics.widthPixels = Math.max(largeSize.x, largeSize.y);
        metrics.heightPixels = Math.max(smallSize.x, smallSize.y);
      }
    }
    else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
      display.getMetrics(metrics);
    
    Log.d("Device", "API level: " + android.os.Build.VERSION.SDK_INT + " size: " + metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.density);
    
    return(metrics);
  }
  
  public static boolean isTablet()
  {
    Context context = TheChurchApp.getAppContext();
    int screenSize = context.getResources().getConfiguration().screenLayout;
      
    // Size class large or xlarge passes this first test.
    boolean tablet = (screenSize & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    
    // large screens only count as tablets with a smallest width of at least 600dp
    if (tablet)
    {
      DisplayMetrics metrics = getDisplayMetrics();
      float scaleFactor = metrics.density;
      float widthDp = metrics.widthPixels / scaleFactor;
      float heightDp = metrics.heightPixels / scaleFactor;
      
      // Example: 1024x600 px at density 1.0 has a smallest side of 600 dp, so it counts as a
      // tablet. 1200x1920 at 2.0 gives 600 and also counts, while 1080x1920 at 2.0 gives 540 and
      // does not.
      tablet = Math.min(widthDp, heightDp) >= 600;
    }
    
    return tablet;
  }


  public static boolean isSw720()
  {
    // Uses the smallest side after truncation to whole dp.
    return DisplayUtil.getMinDisplaySize() >= 720;
  }
  
  private static Point getDisplaySizeDp()
  {
    DisplayMetrics metrics = getDisplayMetrics();
    float scaleFactor = metrics.density;
    float widthDp = metrics.widthPixels / scaleFactor;
    float heightDp = metrics.heightPixels / scaleFactor;

    Log.d("Device:displaySize()", "scaleFactor=" + scaleFactor + " widthDp=" + widthDp + " heightDp=" + heightDp);

    // The int cast truncates: 1199 px at density 2.0 is 599.5 dp and reports as 599.
    return new Point((int)widthDp, (int)heightDp);
  }
}
