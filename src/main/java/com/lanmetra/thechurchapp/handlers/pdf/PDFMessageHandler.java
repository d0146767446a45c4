/*
 * Turns the two download result codes from PDFDownloadTask into fragment calls. Completion shows
 * the Launch button through onLoaded, and failure shows the fragment's error state. Any other code
 * goes to the base Handler.
 */
package com.lanmetra.thechurchapp.handlers.pdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanmetra.thechurchapp.R;

// Receives download results from the worker thread on the main looper
class PDFMessageHandler extends Handler
{
	final PDFHandler handler;
	
	PDFMessageHandler(PDFHandler handler, Looper looper)
	{
		super(looper);
		this.handler = handler;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
				// When the download has finished
				case R.id.FILE_DOWNLOAD_COMPLETE:
				{
					Log.i("PDFHandler", "Got download complete message");

					// handler.fragment is used without a null check, so it must exist before the
					// download ends.
					this.handler.fragment.onLoaded();
					break;
				}
				
				// When the download has failed
				case R.id.FILE_DOWNLOAD_FAILED:
				{
					this.handler.fragment.showError();
					break;
				}
				
				default: super.handleMessage(msg);
		}
	}
}
