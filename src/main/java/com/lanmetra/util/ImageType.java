/*
 * Image roles; each ordinal selects a column of the DeviceUrls table.
 */
package com.lanmetra.util;

public enum ImageType
{
  ALBUMART, ICON, IMAGE, POSTERIMAGE
}
