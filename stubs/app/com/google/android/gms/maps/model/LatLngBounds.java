// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar. A box of map points.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Any corners are taken; the Maps class throws IllegalArgumentException when the northeast
	 * latitude is below the southwest one.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
