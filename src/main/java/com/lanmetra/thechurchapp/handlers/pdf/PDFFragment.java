/*
 * Shows a downloaded PDF. PDFHandler builds this fragment on the pdf layout, which starts with a
 * progress indicator. When the download finishes, PDFMessageHandler calls onLoaded, which swaps
 * the indicator for a Launch button wired to PDFLaunchListener; that listener opens the file in
 * another app.
 */
package com.lanmetra.thechurchapp.handlers.pdf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

/**
* The PDF fragment.
* 
*/
public class PDFFragment extends HandlerFragment
{
	public PDFFragment(PDFHandler handler)
	{
		super(handler);
	}
	
	private View.OnClickListener createLaunchListener()
	{
		return new PDFLaunchListener(this);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.pdf;
	}
	
	@Override
	public void onLoaded()
	{
		// The title is the handler's URI text, so it is set even when there is no view.
		this.setActivityTitle(this.handler.getUri().toString());

		// getView is null before the view is created or after it is destroyed; only the title is
		// set then.
		if(this.getView() != null)
		{
			// Hide the progress indicator
			View progressView = this.getView().findViewById(R.id.pdf_downloading);
			progressView.setVisibility(View.GONE);
			
			// Show the Launch button
			Button launch = (Button) this.getView().findViewById(R.id.pdf_launch);
			launch.setVisibility(View.VISIBLE);
			// A new listener is attached on every call, so repeated loads leave exactly one.
			launch.setOnClickListener(this.createLaunchListener());
			
			this.showContent();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = super.onCreateView(inflater, container, savedInstanceState);
		
		result.setBackgroundColor(Color.parseColor("#ffD9D9D9"));
		
		return result;
	}
}
