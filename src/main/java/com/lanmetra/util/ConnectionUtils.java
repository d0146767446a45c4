/*
 * Keeps one process-wide set of default request headers, locked on the map itself, and copies them
 * onto each HttpURLConnection through applyDefaults. The other helpers read Apache HttpResponse
 * bodies and status codes, and take extensions from URI paths.
 */
package com.lanmetra.util;

import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Default request headers sent with every download, and helpers for HTTP responses and URIs.
 */
public class ConnectionUtils
{
  /**
   * Keyed by header name, so adding a header again (e.g. a new session id) replaces its value.
   */
  private static final Map<String, Header> defaultHeaders = new LinkedHashMap<String, Header>();

  public static void addDefaultHeader(Header header)
  {
    synchronized (defaultHeaders)
    {
      // LinkedHashMap keeps the order of first insertion, so a replaced name stays in its old
      // position.
      defaultHeaders.put(header.getName(), header);
    }
  }

  /**
   * Sets every default header on the connection. Headers without a value are skipped.
   */
  public static void applyDefaults(HttpURLConnection connection)
  {
    // Locking on the same map as addDefaultHeader stops iteration from racing a put.
    synchronized (defaultHeaders)
    {
      for (Header header : defaultHeaders.values())
      {
        if (header.getValue() != null)
          connection.setRequestProperty(header.getName(), header.getValue());
      }
    }
  }

  /**
   * The body as text, or "" when there is none or it cannot be read.
   */
  public static String readBody(HttpResponse response)
  {
    try
    {
      if (response.getEntity() != null)
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
    catch (Exception e)
    {
      Log.e("ConnectionUtils", "readBody: " + e);
    }
    return "";
  }

  public static boolean isStatusCode(HttpResponse response, int statusCode)
  {
    // A response with no status line matches no code.
    return response.getStatusLine() != null && response.getStatusLine().getStatusCode() == statusCode;
  }

  /**
   * The text after the last dot of the URI's last path segment, case kept, e.g. "pdf" for
   * ".../notes.pdf". Null when there is no path or no dot.
   */
  public static String getExtension(Uri uri)
  {
    String segment = uri == null ? null : uri.getLastPathSegment();
    if (segment == null)
      return null;

    int dot = segment.lastIndexOf('.');
    // lastIndexOf takes only the final part, e.g. "a.tar.gz" gives "gz", while "notes." gives "".
    return dot < 0 ? null : segment.substring(dot + 1);
  }

  /**
   * Like getExtension, but in lower case, and "" for a path without a dot (as
   * FileUtil.getFileExtension gives), which UriResultListener takes as playable. Null when there is
   * no path.
   */
  public static String getFileExtension(Uri uri)
  {
    String ext = getExtension(uri);
    if (ext == null)
      return uri == null || uri.getLastPathSegment() == null ? null : "";
    return ext.toLowerCase();
  }
}
