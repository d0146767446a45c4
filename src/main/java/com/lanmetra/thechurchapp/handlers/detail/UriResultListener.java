package com.lanmetra.thechurchapp.handlers.detail;

import android.net.Uri;
import android.os.Build;

import com.lanmetra.util.ConnectionUtils;
import com.lanmetra.util.download.UriListener;

/**
 * Marks the handler finished only when the resolved URI ends in an accepted extension.
 */
class UriResultListener extends UriListener
{
	final MediaDetailHandler handler;

	UriResultListener(MediaDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResolved(Uri result) {
		boolean isDownloaded = false;

		// No URI was resolved
		if(result == null) {
			handler.setFinished(false);
		}
		else {
			// Get file extension
			String extension = ConnectionUtils.getFileExtension(result);

			// No extension was found
			if(extension == null) {
				handler.setFinished(false);
			}
			else {
				// HLS streams count only on API 15 and above
                if ("m3u8".equals(extension) && Build.VERSION.SDK_INT >= 15) {
					handler.setFinished(true);
				}
				// Otherwise only these container extensions count
				else {
					// The match is case-sensitive and includes an empty extension; m3u8 below API
					// 15 lands here and is rejected.
					isDownloaded = extension.equals("mp4")
							|| extension.equals("3gp")
							|| extension.equals("")
							|| extension.equals("m4v");

					handler.setFinished(isDownloaded);
				}
			}
		}

		// The view refreshes on every path, including a null result.
		handler.refreshView();
	}
}
