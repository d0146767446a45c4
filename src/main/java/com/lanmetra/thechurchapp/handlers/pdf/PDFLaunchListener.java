/*
 * Handles clicks on the PDF Launch button. It builds a VIEW intent for download.pdf in the app's
 * external directory, typed as application/pdf, and starts it so another app can open the file. If
 * no app can open PDFs, it shows an error toast and finishes the hosting activity.
 */
package com.lanmetra.thechurchapp.handlers.pdf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.FileUtil;

import java.io.File;

class PDFLaunchListener implements View.OnClickListener
{
	final PDFFragment fragment;
	
	PDFLaunchListener(PDFFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		File externalDir = FileUtil.getExternalAppDir();

		// This name must match the one PDFDownloadTask writes.
		File file = new File(externalDir, "download.pdf");
		 
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The data is a file URI for that path.
		target.setDataAndType(Uri.fromFile(file), "application/pdf");

		try
		{
		    this.fragment.startActivity(target);
		}
		catch(ActivityNotFoundException e)
		{
			AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.error_cannot_handle_pdf));
		    Log.e("PDFActivity", e.toString(), e);

		    // After the toast, the host activity is closed, because the screen has nothing else to
		    // offer.
		    this.fragment.getActivity().finish();
		}
	}
}
