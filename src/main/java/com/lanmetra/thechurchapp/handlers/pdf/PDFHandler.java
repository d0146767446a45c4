/*
 * Navigation handler for PDF links. createFragment builds the fragment once and calls loadData,
 * whose loadUrl starts a PDFDownloadTask on its own thread. That thread posts its result to
 * messageHandler, which runs on the main looper so PDFMessageHandler can update the fragment's
 * views. The fragment field is shared with PDFMessageHandler and must be set before a download
 * ends.
 */
package com.lanmetra.thechurchapp.handlers.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class PDFHandler extends NavigationHandler
{
	protected Handler messageHandler;
	
	protected PDFFragment fragment = null;
	
	private Thread download = null;
	
	public PDFHandler()
	{
		super();
		
		this.handlerType = HandlerType.PDF;
		
		Log.i("PDFHandler", "Creating PDF handler");
		
		// Create the communication handler
		this.messageHandler = new PDFMessageHandler(this, Looper.getMainLooper());
		
		Log.i("PDFHandler", "Message handler created");
	}
	
	@Override
	public Intent createIntent(Context context)
	{
		Intent result = super.createIntent(context);
		// NO_HISTORY keeps this activity off the back stack once the user leaves it.
		result.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		return result;
	}
	
	@Override
	public HandlerFragment createFragment()
	{
		// Create the fragment and start loading
		if(this.fragment == null)
		{
			// The fragment is stored before loading starts, because the message handler
			// dereferences it when the result arrives.
			this.fragment = new PDFFragment(this);
			this.loadData();
		}
		
		return this.fragment;
	}
	
	@Override
	public boolean loadUrl(String url)
	{
		boolean result;
		
		if(url == null)
		{
			// A null URL starts nothing and reports false.
			result = false;
		}
		else
		{
			// createFragment and the host both ask for the data; one download serves both
			if(this.download == null || !this.download.isAlive())
			{
				Log.i("PDFHandler", "Loading data from " + url);
				
				// Kick off the download task
				Runnable task = new PDFDownloadTask(this, url);
				this.download = new Thread(task);
				this.download.start();
			}
			// True also when a download was already running and no new thread was started.
			result = true;
		}
		
		return result;
	}
}
