/*
 * String checks that accept null: isEmpty and isNotEmpty test length only, while hasText and
 * parseInt also treat white space as empty.
 */
package com.lanmetra.util;

/**
 * Small checks and conversions on plain strings.
 */
public class TextHelper
{
  /**
   * True for null or "".
   */
  public static boolean isNullOrEmpty(String text)
  {
    return text == null || text.length() == 0;
  }

  public static boolean isEmpty(String text)
  {
    return isNullOrEmpty(text);
  }

  public static boolean isNotEmpty(String text)
  {
    return !isNullOrEmpty(text);
  }

  /**
   * True when the string holds something other than white space.
   */
  public static boolean hasText(String text)
  {
    return text != null && text.trim().length() > 0;
  }

  /**
   * Gives 0 for null, "" or text that is not a whole number, e.g. "3" gives 3 and "3a" gives 0.
   */
  public static int parseInt(String text)
  {
    if (!hasText(text))
      return 0;

    try
    {
      // Trimmed first, so " 42 " gives 42; values out of range such as "99999999999" also give 0.
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public static int toInt(String text)
  {
    return parseInt(text);
  }
}
