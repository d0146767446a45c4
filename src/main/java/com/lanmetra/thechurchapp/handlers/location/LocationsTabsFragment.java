/*
 * Hosts the Map and Nearby subtabs for the locations handler. It first shows two placeholder tabs
 * with a loading layout. When the handler's data arrives in onLoaded, it replaces them with the
 * real map and list fragments, both given the same "locations" bundle, or shows an error when
 * there are no locations.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.LayoutFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.subtabs.SubtabsFragment;
import com.lanmetra.util.LocationUtils;

public class LocationsTabsFragment extends SubtabsFragment {

	/**
	 * The non-default constructor carries the handler, so the lint check that requires fragments
	 * to have an empty constructor is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public LocationsTabsFragment(NavigationHandler handler) {
		super(handler);
	}

	@Override
	protected boolean shouldLoadOnStart() {
		return true;
	}

	/**
	 * Overridden with no body so the base loading state is not shown; the placeholder tabs display
	 * loading instead.
	 */
	@Override
	public void showLoading() {
		// intentionally empty
	}

	@Override
	protected void resetTabs() {
		// Get rid of current tabs
		tabHost.clearAllTabs();

		// Add Preload Tabs
		this.addPreloadTab(R.string.locations_map, true);
		this.addPreloadTab(R.string.locations_nearby, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get the current location
		LocationUtils.getInstance().updateLocation();

		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.showContent();
		return view;
	}

	private void addPreloadTab(int nameResId, boolean isFirstTab) {
		Bundle arguments = LayoutFragment.createArguments(R.layout.loading);
		String name = this.getActivity().getResources().getString(nameResId);
		// Each placeholder is a LayoutFragment showing the loading layout, tagged with the tab
		// name plus "preload".
		super.addSubtabWithContent(name + "preload", name, isFirstTab,
				LayoutFragment.class, arguments);
	}

	@Override
	public void onLoaded() {
		LocationsHandler locationsHandler = (LocationsHandler) handler;
		setActivityTitle(locationsHandler.getTitle());
		Log.d("LocationsActivity", "There are "
				+ Integer.toString(locationsHandler.getLocations().size())
				+ " locations");
		if (locationsHandler.getLocations().size() > 0) {

			final Bundle arguments = new Bundle();
			arguments.putParcelableArrayList("locations",
					locationsHandler.getLocations());
			tabHost.clearAllTabs();
			// trigger creation of both fragments with locations
			super.addTabFromResource(R.string.locations_map, true,
					LocationsMapFragment.class, arguments);
			super.addTabFromResource(R.string.locations_nearby, false,
					LocationsNearbyFragment.class, arguments);
			showContent();
		} else {
			showError();
		}
	}

	@Override
	public void onTabChanged(String tabName) {
		// nothing -- fragments do their own handling
	}

}
