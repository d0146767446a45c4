/*
 * Downloads a PDF in the background and reports the outcome. run() saves the URL's content under
 * the fixed name download.pdf through FileUtil, then posts FILE_DOWNLOAD_COMPLETE or
 * FILE_DOWNLOAD_FAILED to the owning PDFHandler's message handler, which handles it on the main
 * thread.
 */
package com.lanmetra.thechurchapp.handlers.pdf;

import android.util.Log;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.FileUtil;

class PDFDownloadTask implements Runnable
{
	final PDFHandler handler;
	final String url;
	
	PDFDownloadTask(PDFHandler handler, String url)
	{
		this.handler = handler;
		this.url = url;
	}
	
	@Override
	public void run()
	{
		Log.i("PDFHandler", "Beginning download");
		// The file name must match the one PDFLaunchListener opens.
		boolean result = FileUtil.downloadToExternal(this.url, "download.pdf", null);
		
		if(result)
		{
			Log.i("PDFHandler", "Download complete");
			this.handler.messageHandler.sendEmptyMessage(R.id.FILE_DOWNLOAD_COMPLETE);
		}
		else
		{
			Log.i("PDFHandler", "Download failed");
			this.handler.messageHandler.sendEmptyMessage(R.id.FILE_DOWNLOAD_FAILED);
		}
	}
}
