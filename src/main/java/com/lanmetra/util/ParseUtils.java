/*
 * Static converters from element text to strings, URLs, numbers, durations and dates. The required
 * and optional string forms differ only in logging, and the text, tag, file-path and URI variants
 * forward to them or to parseUrl. Every check starts from hasText, so text of white space alone
 * counts as blank.
 */
package com.lanmetra.util;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the text of XML elements into values. Each parse method takes the log tag of the parser
 * that calls it, so a bad value is logged under that parser. Blank or bad input never throws: it
 * gives the method's default (null for objects, 0 for numbers).
 */
public class ParseUtils
{
  /**
   * Date forms accepted by parseDate, tried in order, e.g. "2024-03-05T10:00:00+0000".
   */
  private static final String[] DATE_PATTERNS = { "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
      "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
      "EEE, dd MMM yyyy HH:mm:ss Z", "MMMM dd, yyyy" };

  /**
   * True for a non-null, non-empty string. " " counts as not empty.
   */
  public static boolean isNotEmpty(String value)
  {
    return value != null && value.length() > 0;
  }

  /**
   * True when the string holds something other than white space.
   */
  public static boolean hasText(String value)
  {
    return value != null && value.trim().length() > 0;
  }

  public static boolean hasValue(String value)
  {
    return hasText(value);
  }

  public static boolean isValid(String value)
  {
    return hasText(value);
  }

  /**
   * Trimmed text of a required element. Blank text is logged and gives null.
   */
  public static String parseString(String tag, String value)
  {
    if (!hasText(value))
    {
      Log.w(tag, "Missing required value");
      return null;
    }
    // The text is trimmed but its inner spacing is kept, e.g. "  a  b " gives "a  b".
    return value.trim();
  }

  /**
   * Trimmed text of an element that may be left out. Blank text gives null.
   */
  public static String parseOptionalString(String tag, String value)
  {
    return hasText(value) ? value.trim() : null;
  }

  public static String parseText(String tag, String value)
  {
    return parseString(tag, value);
  }

  public static String parseOptionalText(String tag, String value)
  {
    return parseOptionalString(tag, value);
  }

  /**
   * Trims the text and folds each run of white space, line breaks included, into one space.
   */
  public static String cleanText(String tag, String value)
  {
    String text = parseString(tag, value);
    // For example " a\n\t b " becomes "a b".
    return text == null ? null : text.replaceAll("\\s+", " ");
  }

  /**
   * A handler tag, such as a button's android name. Blank gives null.
   */
  public static String parseTag(String tag, String value)
  {
    return parseOptionalString(tag, value);
  }

  /**
   * A local file path. Blank gives null, so an empty stored path reads back as no path.
   */
  public static String parseFilePath(String tag, String value)
  {
    return parseOptionalString(tag, value);
  }

  /**
   * An absolute URL. Blank or malformed text is logged and gives null.
   */
  public static URL parseUrl(String tag, String value)
  {
    // Blank text gives null without a log line, unlike malformed text.
    if (!hasText(value))
      return null;

    try
    {
      return new URL(value.trim());
    }
    catch (MalformedURLException e)
    {
      Log.w(tag, "Invalid URL: " + value);
      return null;
    }
  }

  public static URL parse(String tag, String value)
  {
    return parseUrl(tag, value);
  }

  public static URL parseUri(String tag, String value)
  {
    return parseUrl(tag, value);
  }

  /**
   * Blank or non-numeric text is logged and gives 0.
   */
  public static double parseDouble(String tag, String value)
  {
    if (!hasText(value))
      return 0;

    try
    {
      // Double.parseDouble also takes forms such as "1e3" and "NaN".
      return Double.parseDouble(value.trim());
    }
    catch (NumberFormatException e)
    {
      Log.w(tag, "Invalid number: " + value);
      return 0;
    }
  }

  /**
   * Blank or non-integer text is logged and gives 0.
   */
  public static int parseInt(String tag, String value)
  {
    if (!hasText(value))
      return 0;

    try
    {
      // Values beyond the int range, e.g. "3000000000", throw and give 0.
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e)
    {
      Log.w(tag, "Invalid integer: " + value);
      return 0;
    }
  }

  /**
   * A duration in seconds, given either as a number ("1830", "1830.5") or as clock parts
   * ("30:30", "1:02:03"). Blank or bad text gives 0.
   */
  public static double parseDuration(String tag, String value)
  {
    if (!hasText(value))
      return 0;

    double seconds = 0;
    try
    {
      // Each part moves the earlier parts up by 60, e.g. "1:02:03" gives (1 * 60 + 2) * 60 + 3 =
      // 3723; a single part is taken as seconds.
      for (String part : value.trim().split(":"))
      {
        seconds = seconds * 60 + Double.parseDouble(part.trim());
      }
    }
    catch (NumberFormatException e)
    {
      Log.w(tag, "Invalid duration: " + value);
      // Partial sums are dropped, so "1:xx" gives 0, not 60, and an empty part as in "1::2" fails
      // the same way.
      seconds = 0;
    }
    return seconds;
  }

  /**
   * Tries each of DATE_PATTERNS in turn. Blank or unknown text gives null.
   */
  public static Date parseDate(String tag, String value)
  {
    if (!hasText(value))
      return null;

    String text = value.trim();
    for (String pattern : DATE_PATTERNS)
    {
      try
      {
        // A fresh formatter for each attempt, since SimpleDateFormat keeps parse state and cannot
        // be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient, so out-of-range fields such as month 13 fail and the next pattern is tried.
        format.setLenient(false);
        // The first pattern that matches wins, and parse accepts a leading match, so the longer
        // forms come before "yyyy-MM-dd", which would also match their leading date.
        return format.parse(text);
      }
      catch (ParseException e)
      {
        // try the next form
      }
      catch (IllegalArgumentException e)
      {
        // pattern letter not known on this platform
      }
    }
    Log.w(tag, "Invalid date: " + value);
    return null;
  }
}
