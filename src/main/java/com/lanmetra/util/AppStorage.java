/*
 * Sorts content paths into assets, device files and network URLs, and converts between them. Asset
 * paths pass through stripAssetPrefix and then resolveAssetPath to reach the assets-relative form
 * that AssetManager takes; assetExists, openAssetFile and toAssetUri all share it. Connectivity
 * checks and asset lookups use the application context from TheChurchApp, and when that context is
 * null they report false instead of throwing.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the app's content lives: files bundled as assets ("file:///android_asset/..."), files on
 * the device (absolute paths), or the network. Paths without a scheme are the app's own offline
 * content and resolve to assets.
 */
public class AppStorage
{
  public static final String ASSET_PREFIX = "file:///android_asset/";
  /**
   * Matched only after leading slashes are removed, so both "android_asset/x" and
   * "/android_asset/x" lose it.
   */
  private static final String ASSET_FOLDER = "android_asset/";

  /**
   * True when the app's content can be reached, i.e. the device is online (isNetworkAvailable): AudioLibrary restarts
   * its downloads only then, and a failed setup then shows a plain error, while offline it shows the offline pages.
   */
  public static boolean isAvailable()
  {
    return isNetworkAvailable();
  }

  public static boolean isNetworkAvailable()
  {
    Context context = TheChurchApp.getAppContext();
    // Before the app context exists, the device counts as offline.
    if (context == null)
      return false;

    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo gives null when no network is active, which also reads as offline.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public static boolean isAssetPath(String path)
  {
    return path != null && path.startsWith(ASSET_PREFIX);
  }

  public static boolean isAssetUrl(String url)
  {
    return isAssetPath(url);
  }

  /**
   * An absolute path on the device, e.g. a downloaded file.
   */
  public static boolean isFilePath(String path)
  {
    return path != null && path.startsWith("/");
  }

  /**
   * True for assets, device files and file: URLs, which need no download.
   */
  public static boolean isStoredLocally(String url)
  {
    return isAssetPath(url) || isFilePath(url) || (url != null && url.startsWith("file:"));
  }

  /**
   * "file:///android_asset/a/b.xml" gives "a/b.xml". Other paths are returned unchanged.
   */
  public static String stripAssetPrefix(String path)
  {
    return isAssetPath(path) ? path.substring(ASSET_PREFIX.length()) : path;
  }

  /**
   * The path relative to the assets root, as AssetManager.open takes it.
   */
  public static String resolvePath(String path)
  {
    return resolveAssetPath(stripAssetPrefix(path));
  }

  /**
   * Drops leading slashes and an "android_asset/" folder, e.g. "/android_asset/v/a.mp4" gives
   * "v/a.mp4".
   */
  public static String resolveAssetPath(String path)
  {
    if (path == null)
      return null;

    // Strips every leading slash, e.g. "//a.xml" gives "a.xml", because asset paths are relative.
    String resolved = path.replaceFirst("^/+", "");
    if (resolved.startsWith(ASSET_FOLDER))
      resolved = resolved.substring(ASSET_FOLDER.length());
    return resolved;
  }

  public static boolean assetExists(String path)
  {
    Context context = TheChurchApp.getAppContext();
    if (path == null || context == null)
      return false;

    try
    {
      // Opening a stream is the existence test: the stream is closed at once, and any IOException,
      // a missing asset included, reads as absent.
      InputStream stream = context.getAssets().open(resolvePath(path));
      stream.close();
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Asset paths are looked up among the assets, others on the device.
   */
  public static boolean fileExists(String path)
  {
    if (path == null)
      return false;
    if (isAssetPath(path))
      return assetExists(path);
    // Everything that is not an asset path, relative names included, is checked with File.exists.
    return new File(path).exists();
  }

  public static AssetFileDescriptor openAssetFile(Context context, String path) throws IOException
  {
    // openFd throws an IOException when the asset is missing or cannot be opened as a descriptor,
    // and callers receive it.
    return context.getAssets().openFd(resolvePath(path));
  }

  /**
   * A descriptor for an asset or a device file, or null for anything else (http, rtsp), which is
   * then streamed by URL.
   */
  public static AssetFileDescriptor openAssetFileDescriptor(Context context, String url) throws IOException
  {
    if (isAssetPath(url))
      return openAssetFile(context, url);

    if (isFilePath(url))
    {
      File file = new File(url);
      ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
      // The descriptor covers the whole file, starting at offset 0 and running for file.length()
      // bytes.
      return new AssetFileDescriptor(descriptor, 0, file.length());
    }
    return null;
  }

  /**
   * A URL without a scheme names the app's offline content.
   */
  public static boolean isLocalUrl(String url)
  {
    return url != null && url.length() > 0 && Uri.parse(url).getScheme() == null;
  }

  public static Uri toLocalUrl(String url)
  {
    return toLocalUri(Uri.parse(url));
  }

  /**
   * A URI without a scheme becomes the asset it names, e.g. "html/about.html" gives
   * "file:///android_asset/html/about.html". URIs with a scheme are returned unchanged.
   */
  public static Uri toLocalUri(Uri uri)
  {
    if (uri == null || uri.getScheme() != null)
      return uri;
    return toAssetUri(uri.toString());
  }

  public static Uri toAssetUri(String url)
  {
    return Uri.parse(ASSET_PREFIX + resolvePath(url));
  }

  /**
   * Lower-cases the scheme, e.g. "HTTP://host/a" gives "http://host/a".
   */
  public static Uri normalizeUri(Uri uri)
  {
    return uri == null ? null : uri.normalizeScheme();
  }

  /**
   * For an outside browser: a web address without a scheme, e.g. "www.example.org", gets "http://".
   */
  public static Uri fixUri(Uri uri)
  {
    if (uri == null || uri.getScheme() != null)
      return normalizeUri(uri);

    Log.d("AppStorage", "Adding http to " + uri);
    return Uri.parse("http://" + uri.toString().replaceFirst("^/+", ""));
  }
}
