/*
 * Static file helpers: reading text from assets or streams, downloading a URL into the app's
 * folder on external storage, and small path utilities. downloadToExternal refreshes the cached
 * mount flags through updateExternalStorageState before checking them. It then creates the folder
 * and file and hands an open stream to downloadToStream, which copies the response body into it.
 * Failures are logged and returned as false or null instead of being thrown.
 */
package com.lanmetra.util;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileUtil
{
  /**
   * Results of the last updateExternalStorageState call; both stay false until it first runs.
   */
  private static boolean externalReadable = false;
  private static boolean externalWritable = false;

  public static AssetManager getAssetManager()
  {
    return(TheChurchApp.getAppContext().getAssets());
  }

  public static String readStream(InputStream is) throws IOException
  {
    // Bytes are decoded once at the end, so a character split between two reads stays whole.
    ByteArrayOutputStream builder = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];

    while (true)
    {
      int count = is.read(buffer);
      if (count == -1)
        break;
      
      builder.write(buffer, 0, count);
    }

    // The bytes are decoded with the platform default charset.
    return(builder.toString());
  }
  
  public static String readAssetText(String path)
  {
    String data = null;

    try
    {
      // Returns null when the asset is missing or unreadable. The stream is closed in finally even
      // when reading throws.
      InputStream is = getAssetManager().open(path);
      try
      {
        data = readStream(is);
      }
      finally
      {
        is.close();
      }
    }
    catch (IOException e)
    {
      Log.e("FileUtil", e.toString());
    }

    return(data);
  }
  
  private static boolean downloadToStream(String url, FileOutputStream stream, ProgressBar reportProgress)
  {
    boolean success = true;

    try
    {
      InputStream is = new URL(url).openConnection().getInputStream();
      
      byte[] buffer = new byte[8192];

      int count;
      // read returns -1 at end of stream, which ends the copy.
      while ((count = is.read(buffer)) > 0)
      {
        stream.write(buffer, 0, count);
      }
      
      // Both streams are closed here, so the caller's FileOutputStream is finished once this
      // returns true.
      is.close();
      stream.close();
    }
    catch (IOException e)
    {
      success = false;
      Log.e("FileUtil", e.toString(), e);
    }
    
    return(success);
  }
  
  public static boolean downloadToExternal(String url, String fileName, ProgressBar reportProgress)
  {
    boolean success = true;
    
    // Refreshes externalWritable first, so a card unmounted since the last check is caught here.
    updateExternalStorageState();

    if (!externalWritable)
    {
      // sdcard is not mounted with write access
      Log.w("FileUtil", "Could not save file, external storage is not writable");
      success = false;
    } else
    {
      File path = getExternalAppDir();
      // mkdirs returns false when the folder already exists, so existence is checked instead of
      // its result.
      path.mkdirs();
      if (!path.exists())
      {
        // sub-folder couldn't be created
        Log.w("FileUtil", path.toString() + " does not exist");
        success = false;
      } else
      {
        try
        {
          File file = new File(path, fileName);
          // createNewFile does nothing when the file exists. Opening the stream then truncates it,
          // so a new download replaces any earlier copy.
          file.createNewFile();
          
          FileOutputStream stream = new FileOutputStream(file);
          
          success = downloadToStream(url, stream, reportProgress);
        } catch (IOException e)
        {
          success = false;
          Log.e("FileUtil", "[creating file in external storage] " + e.toString(), e);
        }
      }
    }

    return(success);
  }

  public static String getFileExtension(String fname)
  {
    String ext = null;
    
    if( null == fname )
    {
      ext = null;
    }
    else
    {
      int i = fname.lastIndexOf(".");
  
      if( i < 0 )
      {
        ext = "";
      }
      else
      {
        // Example: "photo.JPG?x=1" gives the suffix "JPG?x=1", which is cut at the first non-word
        // character and lowercased to "jpg". A name with no dot gives "", and "a." also gives "".
        String suffix = fname.substring(i + 1, fname.length() );
        String[] parts = suffix.split("\\W");
  
        ext = null != parts ? parts[0].toLowerCase() : "";
      }
    }
  
    return ext;
  }


  public static void updateExternalStorageState()
  {
    String state = Environment.getExternalStorageState();

    // Mounted means readable and writable, and a read-only mount means readable only. Any other
    // state, such as removed or shared, clears both flags.
    if (Environment.MEDIA_MOUNTED.equals(state))
      externalWritable = externalReadable = true;
    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
    {
      externalReadable = true;
      externalWritable = false;
    }
    else
      externalWritable = externalReadable = false;
    
  }
  
  public static File getExternalAppDir()
  {
    File externalDir = Environment.getExternalStorageDirectory();
    // Builds <external root>/Android/data/<package>/files. Only the path is built; the folder is
    // not created here.
    File file = new File(externalDir, "/Android/data/" + AppUtils.getPackageName() + "/files");
    
    return(file);
  }
  
  public static void ensureDirectory(String path)
  {
    File dir = new File(path);
    // An existing directory is left alone; mkdirs also creates any missing parents.
    if (dir.isDirectory() == false)
    {
      dir.mkdirs();
    }
  }
  
  public static long getFileSize(String path)
  {
    long size = 0;

    // The result is 0 for a null path, a missing file and an empty file alike.
    if (path != null)
    {
      File file = new File(path);
      if (file.exists())
        size = file.length();
    }

    return(size);
  }
}
