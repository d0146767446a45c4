/*
 * Extracts every entry of a zip stream into an output folder on an AsyncTask background thread.
 * The stream and folder must be set before execute. Each file entry is copied by extractEntry,
 * which reports start and completion directly from the background thread. Byte progress goes
 * through publishProgress and reaches the optional ExtractListener on the UI thread. Any exception
 * ends the whole extraction and is passed to onError.
 */
package com.lanmetra.util;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractTask extends AsyncTask<Void, Integer, Void>
{
  private ExtractListener listener;
  
  private BufferedInputStream zipStream;
  private String outputDir;

  public ZipExtractTask(ExtractListener listener)
  {
    this.listener = listener;
  }
  
  private void extractAll() throws IOException
  {
    ZipInputStream in = new ZipInputStream(zipStream);
    
    ZipEntry entry;
    while ((entry = in.getNextEntry()) != null)
    {
      if (entry.isDirectory())
      {
        // make any needed directories
        FileUtil.ensureDirectory(entryPath(entry));
      } else
      {
        // extract file
        extractEntry(entry, in);
      }
    }
    
    in.close();
  }
  
  /**
   * An entry whose name leads outside outputDir, through ".." segments, stops extraction.
   */
  private String entryPath(ZipEntry entry) throws IOException
  {
    // Both paths are made canonical and given a trailing separator, so a sibling such as "out2"
    // does not pass as inside "out". An entry named "../a" resolves above the folder and throws.
    String dir = new File(outputDir).getCanonicalPath() + File.separator;
    if (!(new File(outputDir, entry.getName()).getCanonicalPath() + File.separator).startsWith(dir))
      throw new IOException("Zip entry outside " + outputDir + ": " + entry.getName());
    // The returned path is outputDir plus the raw entry name, so outputDir must end with a
    // separator.
    return outputDir + entry.getName();
  }
  
  private void reportProgress(int totalRead, int totalBytes)
  {
    if (listener != null)
      listener.onProgress(totalRead, totalBytes);
  }
  
  private void reportError(Exception e)
  {
    if (listener != null)
      listener.onError(e);
  }
  
  private void extractEntry(ZipEntry entry, ZipInputStream in) throws IOException
  {
    String path = entryPath(entry);
    // getSize is -1 when the entry does not record its size; progress then reports -1 as the
    // total.
    int size = (int) entry.getSize();
    
    reportEntryStart(path);
    
    // A 2 MB buffer is allocated for each entry and also sets the output buffer size.
    byte[] buffer = new byte[2 * 1024 * 1024];
    FileOutputStream fos = new FileOutputStream(path);
    if (fos != null)
    {
      BufferedOutputStream dest = new BufferedOutputStream(fos, buffer.length);
      
      int count, total;
      total = 0;
      // Reading a ZipInputStream stops at the end of the current entry, so this loop copies
      // exactly one file.
      while ((count = in.read(buffer, 0, buffer.length)) != -1)
      {
        dest.write(buffer, 0, count);
        total += count;
        
        // total is cumulative for this entry, so onProgress gets bytes written so far against the
        // entry size.
        publishProgress(new Integer[] { Integer.valueOf(total), Integer.valueOf(size) });
      }
      
      dest.flush();
      dest.close();
      
      fos.flush();
      fos.close();
    }
    in.closeEntry();
    
    reportEntryDone();
  }
  
  private void reportEntryDone()
  {
    if (listener != null)
      listener.onEntryExtracted();
  }

  private void reportEntryStart(String name)
  {
    if (listener != null)
      listener.onEntryStarted(name);
  }
  
  protected Void doInBackground(Void... params)
  {    
    // Without either setter having run, the task returns without touching the listener.
    if (zipStream != null && outputDir != null)
    {
      FileUtil.ensureDirectory(outputDir);
      
      try
      {
        extractAll();
      } catch (Exception e)
      {
        // An exception skips the remaining entries; files already written stay on disk.
        reportError(e);
      }
    }
    
    return null;
  }
  
  protected void onProgressUpdate(Integer... progress)
  {
    // progress holds the pair from publishProgress: bytes written so far, then the entry size.
    reportProgress(progress[0].intValue(), progress[1].intValue());
  }
  
  protected void onPostExecute(Void result)
  {
  }
  
  public void setZipStream(BufferedInputStream stream)
  {
    zipStream = stream;
  }
  
  public void setOutputDir(String outDir)
  {
    outputDir = outDir;
  }
}
