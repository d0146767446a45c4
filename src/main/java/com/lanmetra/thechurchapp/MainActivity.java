/*
 * Hosts the app's tabbed main screen, built from the parsed structure. On creation it reuses nav
 * items already in memory. Otherwise it hides the action bar and asks ApiClient for the structure
 * named in the launching intent, receiving the answer in onSuccess or onFailure. A successful
 * parse becomes the shared ApplicationStructure before the ViewPager and TabsPagerAdapter are
 * built from its nav items. The lifecycle hooks feed TheChurchApp's session timing so that a long
 * pause restarts the app.
 */
package com.lanmetra.thechurchapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.api.StructureCallback;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtil;

import java.util.List;

public class MainActivity extends SherlockFragmentActivity implements StructureCallback {

	private int selectedTab = 0;
	/**
	 * Taken from the "structure" intent extra; stays null when the intent carries no extras.
	 */
	private String structureName;

	private void initializeContent() {
		Log.i("MainActivity", "initializeContent()");
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.show();
		}

		// The adapter receives the pager when it is constructed; the pager is then given a
		// resource id, which a ViewPager created in code does not have.
		final ViewPager viewPager = new ViewPager(this);
		final TabsPagerAdapter tabsAdapter = new TabsPagerAdapter(this, viewPager);
		viewPager.setId(R.id.viewPager);

		// For non-tablet devices, we're locked to portrait mode
		if (!DisplayUtil.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Removes the window background, leaving the pager's content to fill the screen.
		getWindow().setBackgroundDrawable(null);
		setContentView(viewPager);

		ApplicationStructure appStructure = ApplicationStructure.getInstance();
		// Unchecked raw list; parsing puts HandlerHolder entries into it.
		List<Object> navItems = appStructure.getNavItems();
		tabsAdapter.setItems(navItems);
	}

	private void showDebugMode() {
		AppUtils.showMessage("Debug mode is ON");
	}

	@Override
	public void onFailure(Exception error) {
		Log.e("MainActivity", "Structure Load Error: " + error.toString());
		AppUtils.showOfflineError(this);
		// The activity closes after the offline error is shown instead of staying on an empty
		// screen.
		finish();
	}

	@Override
	public void onSuccess(String structureXml) {
		ApplicationStructure newStructure = new ApplicationStructure();
		newStructure.parseStructure(structureXml);
		// The new structure is installed even when parsing failed; the hasError check below
		// decides what happens next.
		ApplicationStructure.setInstance(newStructure);

		if (ApplicationStructure.getInstance().hasError())
			onFailure(new Exception("Structure did fail to load"));
		else
			initializeContent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("MainActivity", "starting onCreate()");
		super.onCreate(savedInstanceState);

		ActionBar actionBar = this.getSupportActionBar();
		final TextView customActionBarText = (TextView)this.findViewById(R.id.actionbar_title);
		if (customActionBarText != null)
			customActionBarText.setText(this.getTitle());

		if (ApplicationStructure.getInstance().hasNavItems()) { // If there's a relaunch in memory
			initializeContent();
		} else {
			// For non-tablet devices, we're locked to portrait mode
			if (!DisplayUtil.isTablet()) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Zero animations make the switch from the splash screen instant.
			overridePendingTransition(0,0);
			if (actionBar != null) {
				actionBar.hide();
			}
			if (getIntent().getExtras() != null) {
				structureName = getIntent().getExtras().getString("structure");
			}
			// The answer arrives later in onSuccess or onFailure; structureName may still be null
			// here.
			ApiClient.getInstance().requestStructure(structureName, "setup", this);
			Log.i("MainActivity", "finishing onCreate()");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// isFinishing is false for a recreation such as a configuration change, so the session
		// object and audio player survive it.
		if (this.isFinishing())
			TheChurchApp.clearSession();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.nowPlayingButton:
			AudioPlayer.getInstance().setContext(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records the pause time that restartIfIdle compares against on the next resume.
		TheChurchApp.markSessionPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning true keeps the menu shown after the now-playing item is added.
		AppUtils.addNowPlayingMenuItem(menu, this);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		TheChurchApp.restartIfIdle(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// firstLaunch is a static flag, so the message appears once per process whatever the
		// parsed debug setting says.
		if (TheChurchApp.isFirstLaunch()) {
			showDebugMode();
			TheChurchApp.clearFirstLaunch();
		}
	}
}
