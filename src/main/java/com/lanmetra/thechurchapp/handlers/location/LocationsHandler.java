/*
 * Acts as the navigation handler for the locations screen: it collects locations and a title,
 * hands out a single cached tabs fragment, and opens a detail screen for one location.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.content.Context;

import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;

public class LocationsHandler extends NavigationHandler {

	private ArrayList locations;
	private String title;
	private HandlerFragment fragment;

	public LocationsHandler() {
		this.handlerType = HandlerType.Locations;
		locations = new ArrayList();
	}

	/**
	 * Creates the tabs fragment once and returns the same instance on later calls.
	 */
	@Override
	public HandlerFragment createFragment() {
		if (fragment == null) {
			fragment = new LocationsTabsFragment(this);
		}

		return fragment;
	}
	
	/**
	 * The location is set on the fragment before launch, because LocationDetailFragment draws it
	 * when its view is created.
	 */
	public static void showLocationDetail(Location location, Context context) {

		LocationDetailFragment locationDetail = new LocationDetailFragment();
		locationDetail.setLocation(location);

		FragmentHostActivity.launch(locationDetail, context);
	}

	public void addLocation(Location location) {
		locations.add(location);
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the live list, which the tabs fragment places into the arguments of both child tabs.
	 */
	public ArrayList getLocations() {
		return this.locations;
	}

	@Override
	public HandlerCallback getLoader() {
		return new LocationsParser();
	}

}
