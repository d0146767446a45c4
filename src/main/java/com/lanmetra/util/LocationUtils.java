/*
 * A lazily created singleton that is its own LocationListener. updateLocation seeds it from each
 * enabled provider's last fix and asks each provider for one more, and onLocationChanged keeps
 * whichever fix is newest by timestamp. Distances come from the platform in meters and are
 * converted to miles.
 */
package com.lanmetra.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * The device's last known position, shared by the location screens. Latitude and longitude are
 * -1.0 until a position is known.
 */
public class LocationUtils implements LocationListener
{
	private static final double METERS_PER_MILE = 1609.344;
	private static LocationUtils instance = null;

	private double latitude = -1.0;
	private double longitude = -1.0;
	/**
	 * Timestamp of the stored fix; starting at 0 lets the first fix win whatever its time.
	 */
	private long time = 0;

	public static LocationUtils getInstance()
	{
		if (instance == null) {
			instance = new LocationUtils();
		}
		return instance;
	}

	/**
	 * Takes the newest last known position of the enabled providers at once, and asks each of them
	 * for one fresh position.
	 */
	public void updateLocation()
	{
		LocationManager manager = (LocationManager) TheChurchApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				// Single updates arrive on the main looper, so onLocationChanged runs on the UI
				// thread whichever thread called this.
				manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// Fixes stored before the exception are kept; the remaining providers are skipped.
			Log.w("LocationUtils", "No permission to read the position: " + e.getMessage());
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// An older fix that arrives later, e.g. a stale last known position after a fresh update,
		// is ignored; a fix with an equal time replaces the stored one.
		if (location.getTime() >= time) {
			time = location.getTime();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public static double distanceBetweenLocationsInMiles(double latitude1, double longitude1, double latitude2, double longitude2)
	{
		float[] results = new float[1];
		Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
		// results[0] is in meters, e.g. 1609.344 m gives 1.0 mile.
		return results[0] / METERS_PER_MILE;
	}
}
