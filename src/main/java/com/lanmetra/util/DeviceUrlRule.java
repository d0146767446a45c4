/*
 * One entry in DeviceUrls.priorities: the URL-table row to try, the screen kinds it applies to as
 * a bit mask (1 tablet, 2 phone), and whether high density or network must be present.
 */
package com.lanmetra.util;

class DeviceUrlRule
{
  final DeviceUrls owner;
  public DeviceType deviceType;
  public int screenFlags = 2;
  public boolean requiresHighDensity = false;
  public boolean requiresNetwork = false;
  
  public DeviceUrlRule(DeviceUrls owner, DeviceType deviceType, int screenFlags, boolean requiresHighDensity, boolean requiresNetwork)
  {
    this.owner = owner;
    
    this.deviceType = deviceType;
    this.screenFlags = screenFlags;
    this.requiresHighDensity = requiresHighDensity;
    this.requiresNetwork = requiresNetwork;
  }
}
