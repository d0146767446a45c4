/*
 * Unpacks a zipped database shipped in the app's assets into the app's private files folder. The
 * work is skipped when the zip's MD5 matches the hash stored on the last run and the database file
 * is present. decompressDatabase makes that check and starts a ZipExtractTask, whose listener
 * receives progress and errors.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.hash.HashGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;

public class SPubHelper
{   
  public static String getZipPath()
  {
    return AppStorage.resolvePath(String.format("%s/%s", "${app.offlineFilePath}", "compressed/sPub.zip"));
  }
  
  private static String buildDatabasePath(String name)
  {
    return String.format("%s%s%s", TheChurchApp.getAppContext().getApplicationContext().getFilesDir().getAbsolutePath(), "/sPub/Databases/", name);
  }
  
  public static void decompressDatabase(ExtractListener listener)
  {
    Log.d("sPubHelper", "START decompressDatabase");
    
    String zipPath = getZipPath();
    // The new hash is saved before extraction starts. After a failed extraction, the next run
    // therefore re-extracts only if sPub.db is missing.
    if (!AppStorage.assetExists(zipPath) || (isDatabaseHashUnchanged() && databaseFileExists()))
    {
      Log.d("sPubHelper", "sPub.zip does not exist (" + zipPath + ") or it's already been decompressed.");
      return;
    }
    
    // An empty name yields the folder itself with a trailing separator, which entryPath needs when
    // it appends entry names.
    String outDir = buildDatabasePath("");
    
    try
    {
      Context context = TheChurchApp.getAppContext().getApplicationContext();
      
      ZipExtractTask task = new ZipExtractTask(listener);
      task.setZipStream(new BufferedInputStream(context.getAssets().open(zipPath)));
      task.setOutputDir(outDir);
      // Returns at once; extraction and listener events happen inside the task.
      task.execute(new Void[] {});
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public static String getDatabaseFilePath()
  {
    return buildDatabasePath("sPub.db");
  }
  
  private static boolean databaseFileExists()
  {
    String dbPath = getDatabaseFilePath();
    File dbFile = new File(dbPath);
    return dbFile.exists();
  }
  
  private static boolean isDatabaseHashUnchanged()
  {
    boolean result = true;
    
    try
    {
      Context context = TheChurchApp.getAppContext().getApplicationContext();
      String zipPath = getZipPath();
      InputStream inputStream = context.getAssets().open(zipPath);
      
      String currentHash = HashGenerator.md5OfStream(inputStream);
      
      SharedPreferences prefs = TheChurchApp.getPreferences();
      Editor editor = prefs.edit();
      String existingHash = prefs.getString("sPubDatabaseHash", null);
      Log.d("sPubHelper", String.format("\nExisting Hash: %s\nCurrent Hash: %s", existingHash, currentHash));
      
      editor.putString("sPubDatabaseHash", currentHash);
      editor.commit();
      
      // A first run finds no stored hash and so reports a change. Any exception leaves result
      // true, which counts as unchanged.
      result = currentHash.equals(existingHash);
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
    
    return result;
  }
}
