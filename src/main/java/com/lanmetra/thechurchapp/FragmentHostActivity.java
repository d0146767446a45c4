/*
 * Generic host that shows one HandlerFragment in R.id.fragment_container under the
 * "FragmentContent" tag. onCreate takes the fragment either from the session object stored by
 * launch, or from a NavigationHandler. The handler comes from, in order, the retained instance,
 * the "keyHandlerParcel" extra, or the handler class name and Intent data. On phones it applies
 * the fragment's allowed orientations and, from onResume, shares one static orientation listener.
 * Finishing clears the app session, and back is blocked while the fragment disables loading.
 */
package com.lanmetra.thechurchapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtil;

public class FragmentHostActivity extends SherlockFragmentActivity {
	// shared common orientation listener object
	private static OrientationEventListener orientationListener = null;
	/**
	 * Set from onResume on phones; getOrientationListener needs it to be non-null.
	 */
	private static FragmentHostActivity instance = null;

	/**
	 * Stays null when the fragment came from launch, so retain returns null and orientation falls
	 * back to portrait.
	 */
	protected NavigationHandler handler = null;

	// map a requested screen orientation to its flag in the fragment's
	// supported orientation mask
	private int mapOrientation(int orientation) {
		// Each supported orientation maps to one bit: portrait 1, reverse portrait 2, landscape 4,
		// reverse landscape 8; anything else gives -1.
		switch (orientation) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			return 4;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			return 2;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
			return 8;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			return 1;
		}
		return -1;
	}

	public static FragmentHostActivity getInstance() {
		return instance;
	}

	public static void setInstance(FragmentHostActivity instance) {
		FragmentHostActivity.instance = instance;
		FragmentHostActivity.instance.handler = instance.handler;
	}

	private void showFragment(HandlerFragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// If the fragment has been created previously and replaced with
			// another during back navigation,
			// then attach it back. Otherwise fragment gets recreated on back
			// navigation, losing the state.
			Fragment existingFragment = fragmentManager
					.findFragmentByTag("FragmentContent");
			// A handler that returns its cached fragment instance matches here and is reattached
			// rather than rebuilt.
			if (fragment.equals(existingFragment)) {
				fragmentTransaction.attach(existingFragment);
			} else {
				// replace swaps out a different fragment under the same tag; add is used when the
				// container is still empty.
				if (existingFragment != null) {
					fragmentTransaction.replace(R.id.fragment_container,
							fragment, "FragmentContent");
				} else {
					fragmentTransaction.add(R.id.fragment_container, fragment,
							"FragmentContent");
				}
			}

			fragmentTransaction.commit();
		}
	}

	public static void launch(HandlerFragment handlerFragment,
			Context appContext) {
		// The fragment travels through the app session object, not the Intent; onCreate takes it
		// back and clears it.
		TheChurchApp.setSessionObject(handlerFragment);

		Intent fragmentIntent = new Intent(appContext,
				FragmentHostActivity.class);
		fragmentIntent.putExtra("isFragmentProvided", true);
		appContext.startActivity(fragmentIntent);
	}

	public static OrientationEventListener getOrientationListener() {
		// Returns null until some instance exists; after that one listener is created and kept for
		// every later caller.
		if (orientationListener == null
				&& FragmentHostActivity.getInstance() != null) {
			orientationListener = new DeviceOrientationListener(
					getInstance(), 3);
		}

		return orientationListener;
	}

	void applyOrientation(int requestedOrientation) {

		if (handler != null) {
			HandlerFragment fragment = handler.createFragment();
			if (fragment != null) {
				// check if screen rotation is locked for this activity
				if ((fragment.getMenuId() & mapOrientation(requestedOrientation)) != mapOrientation(requestedOrientation)) {
					requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			} else {
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
		} else {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		// adjust the orientation to meet the fragment's requirements
		this.setRequestedOrientation(requestedOrientation);
	}

	public void setActionBarTitle(String title) {
		ActionBar supportActionBar = getSupportActionBar();

		final TextView textViewTitle = (TextView) this
				.findViewById(R.id.actionbar_title);

		// The title is set only when the custom title view and the action bar both exist;
		// otherwise the call does nothing.
		if (textViewTitle != null && supportActionBar != null) {
			textViewTitle.setText(title);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_host_activity);

		Intent intent = getIntent();
		HandlerFragment fragment = null;

		final ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}

		if (intent.getBooleanExtra("isFragmentProvided", false)
				&& TheChurchApp.getSessionObject() != null) {
			fragment = (HandlerFragment) TheChurchApp.getSessionObject();
			// Cleared once taken, so the object is used by only one onCreate.
			TheChurchApp.setSessionObject(null);
		} else {
			// After a configuration change the handler kept by
			// onRetainCustomNonConfigurationInstance is reused, along with its cached fragment.
			handler = (NavigationHandler) getLastCustomNonConfigurationInstance();

			if (handler == null) {
				handler = (NavigationHandler) intent
						.getParcelableExtra("keyHandlerParcel");
			}

			if (handler == null) {
				String handlerClass = intent.getStringExtra("handlerName");
				handler = NavigationHandler.create(handlerClass,
						intent.getData());
			}

			if (handler != null) {
				fragment = handler.createFragment();
				handler.loadData();
			}
		}

		if (!DisplayUtil.isTablet()) {
			applyOrientation(this.getRequestedOrientation());
		}

		showFragment(fragment);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return handler;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a real finish clears the session; a destroy for a configuration change keeps it.
		if (this.isFinishing() == true) {
			TheChurchApp.clearSession();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HandlerFragment fragment = (HandlerFragment) getSupportFragmentManager()
					.findFragmentByTag("FragmentContent");
			// Returning true swallows back while the shown fragment has loading disabled.
			if (fragment != null && fragment.isLoadingDisabled()) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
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
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		TheChurchApp.markSessionPause();

		if (!DisplayUtil.isTablet()) {
			// On phones onResume sets the instance first, so the listener exists by the time
			// onPause runs.
			getOrientationListener().disable();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppUtils.addNowPlayingMenuItem(menu, this);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		TheChurchApp.restartIfIdle(this);

		if (!DisplayUtil.isTablet()) {
			// setInstance must come before getOrientationListener, which returns null while no
			// instance is set.
			FragmentHostActivity.setInstance(this);
			getOrientationListener().enable();
		}
	}
}
