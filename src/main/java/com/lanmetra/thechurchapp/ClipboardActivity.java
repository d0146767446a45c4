/*
 * Headless activity that copies the "textToCopy" extra to the system clipboard, shows a
 * confirmation toast and finishes at once.
 */
package com.lanmetra.thechurchapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ParseUtils;

public class ClipboardActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String textToCopy = getIntent().getStringExtra("textToCopy");

		if (ParseUtils.isNotEmpty(textToCopy)) {
			// API 11 added android.content.ClipboardManager with ClipData; older releases have
			// only the text-only android.text.ClipboardManager.
			if (Build.VERSION.SDK_INT >= 11) {
				ClipboardManager clipboard = (ClipboardManager) TheChurchApp
						.getAppContext().getSystemService(
								Context.CLIPBOARD_SERVICE);

				// "link" is the clip's label, not its content.
				ClipData clip = ClipData.newPlainText("link", textToCopy);

				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) TheChurchApp
						.getAppContext().getSystemService(
								Context.CLIPBOARD_SERVICE);

				clipboard.setText(textToCopy);
			}
		}

		AppUtils.showToast(this,
				String.format("Copied %s", textToCopy));
		// Finishing inside onCreate means no screen of its own is shown.
		finish();
	}
}
