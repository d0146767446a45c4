// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar. A map point.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * Kept as given; the Maps LatLng clamps latitude to -90..90 and wraps longitude into
	 * -180..180.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
