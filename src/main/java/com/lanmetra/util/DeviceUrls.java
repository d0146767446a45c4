/*
 * Holds image URLs for one item in two forms. getBestUrl chooses among four density variants.
 * getUrlForType searches a table indexed by DeviceType row and ImageType column, following a
 * shared, ordered list of rules. Every setter marks the object dirty so hasAnyUrl can tell whether
 * anything was set. clear empties both forms, and copy rebuilds a new object through the same
 * setters.
 */
package com.lanmetra.util;

import java.net.URL;

public class DeviceUrls
{
  /**
   * Shared by all instances and built once, by the first setUrlForType call from any of them.
   * Array order is search priority.
   */
  public static DeviceUrlRule[] priorities = null;
  
  private boolean dirty = false;
  private URL lowUrl;
  private URL defaultUrl;
  private URL highUrl;
  private URL xhighUrl;
  
  private URL[][] urlTable;
  
  /**
   * Above hdpi, xhighUrl is preferred, then highUrl. At exactly hdpi, highUrl comes first, then
   * xhighUrl. At ldpi, lowUrl is used. Every other case, including a preferred density with no
   * matching URL set, falls to defaultUrl, which may be null.
   */
  public URL getBestUrl()
  {
    URL url = null;
    
    if( DisplayUtil.isAboveHdpi() && xhighUrl != null )
    {
      url = xhighUrl;
    }
    else if( DisplayUtil.isAboveHdpi() && highUrl != null )
    {
      url = highUrl;
    }
    else if( DisplayUtil.isHdpi() && highUrl != null)
    {
      url = highUrl;
    }
    else if( DisplayUtil.isHdpi() && xhighUrl != null)
    {
      url = xhighUrl;
    }
    else if( DisplayUtil.isLdpi() && lowUrl != null )
    {
      url = lowUrl;
    }
    else
    {
      url = defaultUrl;
    }
    
    return url;
  }
  
  public URL getUrlForType(ImageType type)
  {
    URL url = null;
    
    if (urlTable != null)
    {
      boolean densityScaled = DisplayUtil.isDensityScaled();
      boolean hasNetwork = AppStorage.isNetworkAvailable();
      boolean isTablet = DisplayUtil.isTablet();
      
      // A rule passes when its density, network and screen-kind requirements all hold. A passing
      // rule with an empty cell falls through to the next rule. Example: a phone at density 2.0
      // with network skips both tablet-only rules and tries the DOUBLE row, then the NONE row if
      // that cell is null. The result is null when no cell matches.
      for (DeviceUrlRule rule : priorities)
      {
        boolean valid = true;
        
        valid = valid && (densityScaled || !rule.requiresHighDensity);
        valid = valid && (hasNetwork || !rule.requiresNetwork);
        valid = valid && DisplayUtil.isDeviceTypeAllowed(rule.screenFlags);
        
        if (valid)
        {
          // we found a valid rule, now find url, break if found, or fall to the next rule
          url = urlTable[rule.deviceType.ordinal()][type.ordinal()];
          if (url != null)
            break;
        }
      }
    }
    
    return url;
  }
  
  public void setUrlForType(DeviceType device, ImageType type, URL url)
  {
    // lazy init tables when first needed
    if (urlTable == null)
    {
      // Row is the DeviceType ordinal and column the ImageType ordinal, giving a 4x4 table.
      urlTable = new URL[DeviceType.values().length][ImageType.values().length];
    }
    
    if (priorities == null)
    {
      // IPADDOUBLE and IPAD apply only to tablets (flags 1), while DOUBLE and NONE apply to both
      // (flags 3). IPADDOUBLE and DOUBLE need density scaling and network. NONE needs nothing, so
      // it is the last resort on any device.
      priorities = new DeviceUrlRule[] {
          new DeviceUrlRule(this, DeviceType.IPADDOUBLE, 1, true, true),
          new DeviceUrlRule(this, DeviceType.IPAD, 1, false, false),
          new DeviceUrlRule(this, DeviceType.DOUBLE, 3, true, true),
          new DeviceUrlRule(this, DeviceType.NONE, 3, false, false)
        };
    }
    
    urlTable[device.ordinal()][type.ordinal()] = url;
    dirty = true;
  }
  
  public void setLowUrl(URL url)
  {
    lowUrl = url;
    dirty = true;
  }
  
  public String toUrlString()
  {
    URL url = getBestUrl();
    return url != null ? url.toString() : null;
  }

  public void setDefaultUrl(URL url)
  {
    defaultUrl = url;
    dirty = true;
  }
  
  public void setHighUrl(URL url)
  {
    highUrl = url;
    dirty = true;
  }
  
  public void setXhighUrl(URL url)
  {
    xhighUrl = url;
    dirty = true;
  }
  
  public boolean hasAnyUrl()
  {
    // True once the table exists or any setter has run since construction or clear, even if the
    // value it set was null.
    return urlTable != null || dirty;
  }

  public DeviceUrls copy()
  {
    // Only non-null fields and cells are copied, through the setters, so the copy is dirty exactly
    // when something was copied. The URL objects themselves are shared, not duplicated.
    DeviceUrls result = new DeviceUrls();

    if( lowUrl != null )
      result.setLowUrl(lowUrl);
    if( defaultUrl != null )
      result.setDefaultUrl(defaultUrl);
    if( highUrl != null )
      result.setHighUrl(highUrl);
    if( xhighUrl != null )
      result.setXhighUrl(xhighUrl);
    if(urlTable != null)
    {
      DeviceType[] devices = DeviceType.values();
      ImageType[] types = ImageType.values();
      for(DeviceType device : devices)
      {
        for(ImageType type : types)
        {
          URL url = urlTable[device.ordinal()][type.ordinal()];
          if(url != null)
            result.setUrlForType(device, type, url);
        }
      }
    }
    
    return result;
  }
  
  public void clear()
  {
    // Dropping the table makes getUrlForType return null until setUrlForType runs again. The
    // shared priorities are kept.
    lowUrl = defaultUrl = highUrl = xhighUrl = null;
    urlTable = null;
    dirty = false;
  }
}
