/*
 * Reads the parceled locations from the fragment arguments when the view is created, grows a
 * latitude/longitude bounding box over them and takes its midpoint. The box and center stay in
 * protected fields for a subclass to place the map camera. The steps must run in this order:
 * arguments, bounds, center, then the base view creation.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

import java.util.ArrayList;

public abstract class AbstractLocationsMapFragment extends HandlerFragment {

	protected ArrayList locations = null;
	protected double centerLatitude = 0.0;
	protected double centerLongitude = 0.0;
	/**
	 * The min fields start above and the max fields start below any value a location would
	 * normally hold, so the first location replaces all four.
	 */
	protected double minLatitude = 81.00;
	protected double minLongitude = 181.00;
	protected double maxLatitude = -81;
	protected double maxLongitude = -181.00;

	@Override
	public int getLayoutId() {
		return R.layout.empty;
	}

	private void expandBounds(double latitude, double longitude) {
		minLatitude = latitude < minLatitude ? latitude : minLatitude;
		minLongitude = longitude < minLongitude ? longitude : minLongitude;
		maxLatitude = latitude > maxLatitude ? latitude : maxLatitude;
		maxLongitude = longitude > maxLongitude ? longitude : maxLongitude;

		// pad the bounds by 0.005 degrees on each side
		minLatitude -= 0.005;
		maxLatitude += 0.005;
		minLongitude -= 0.005;
		maxLongitude += 0.005;
	}

	private void includeLocations() {
		if (this.locations != null) {
			for (Location location : (ArrayList<Location>) locations) {
				expandBounds(location.getLatitude(), location.getLongitude());
			}
		}
	}

	/**
	 * Midpoint of the current box; with no locations the starting values give 81 + (-162 × 0.5) =
	 * 0 and 181 + (-362 × 0.5) = 0, so the center is 0,0.
	 */
	private void computeCenter() {
		double latDelta = maxLatitude - minLatitude;
		double longDelta = maxLongitude - minLongitude;

		centerLatitude = minLatitude + (latDelta * 0.5);
		centerLongitude = minLongitude + (longDelta * 0.5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.locations = getArguments().getParcelableArrayList("locations");
		this.includeLocations();
		this.computeCenter();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
