/*
 * FragmentHostActivity that also lets its fragment change the window fullscreen flags, system UI
 * visibility and action bar visibility; each system UI step checks the API level first, so older
 * devices skip it.
 */
package com.lanmetra.thechurchapp;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;

public class FullscreenFragmentActivity extends FragmentHostActivity {

	private void setFullscreenFlags(boolean fullscreen) {
		if (fullscreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void setActionBarVisible(boolean visible) {
		ActionBar supportActionBar = getSupportActionBar();
		// Without an action bar there is nothing to show or hide.
		if (supportActionBar != null) {
			if (visible) {
				supportActionBar.show();
			} else {
				supportActionBar.hide();
			}
		}
	}

	public void clearLayoutFlags() {
		// Only the two layout flags are removed; other bits of the current visibility are kept.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			View decorView = getWindow().getDecorView();

			int uiOptions = decorView.getSystemUiVisibility();
			uiOptions &= ~(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			uiOptions &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	public void setFullscreen(boolean fullscreen) {
		setFullscreenFlags(fullscreen);

		// hide/show status/navigation bar
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View decorView = getWindow().getDecorView();

			int uiOptions;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			} else {
				uiOptions = 0;
			}

			if (!fullscreen)
			{
				uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}

			// Replaces the whole visibility value rather than merging it with the current one.
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
