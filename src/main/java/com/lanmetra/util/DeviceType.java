package com.lanmetra.util;

/*
 * Used to build rules that determine which URL to display in which situations.
 */
public enum DeviceType
{
  /**
   * Ordinals index the first dimension of the DeviceUrls table.
   */
  IPADDOUBLE,
  IPAD,
  DOUBLE,
  NONE
}
