/*
 * Hosts an ErrorFragment under the "FragmentContent" tag and gives it the launching Intent's
 * extras as its arguments. The action bar's home item closes the screen. A now-playing button,
 * shown unless the extra "showNowPlayingButton" is false, hands this activity to the AudioPlayer.
 */
package com.lanmetra.thechurchapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.util.DisplayUtil;

public class ErrorActivity extends SherlockFragmentActivity {

	private ErrorFragment contentFragment = null;
	private boolean showNowPlayingButton = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait.
		if (!DisplayUtil.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.fragment_host_activity);

		Bundle intentBundle = getIntent().getExtras();
		// Defaults to true when the extra is absent.
		showNowPlayingButton = intentBundle.getBoolean("showNowPlayingButton",
				true);

		// configure the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		contentFragment = new ErrorFragment();
		contentFragment.setArguments(intentBundle);

		fragmentTransaction.add(R.id.fragment_container, contentFragment,
				"FragmentContent");
		fragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.nowPlayingButton:
			AudioPlayer.getInstance().setContext(this);
			break;
		default:
			// Other items go to the base class, and its answer is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs before each menu display, so the findItem check keeps the
		// button from being added again each time.
		if (showNowPlayingButton && menu.findItem(R.id.nowPlayingButton) == null) {
			MenuItem item = menu.add(Menu.NONE, R.id.nowPlayingButton,
					Menu.NONE, R.string.nowplaying_button);
			item.setIcon(R.drawable.title_bar_now_playing);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		return true;
	}
}
