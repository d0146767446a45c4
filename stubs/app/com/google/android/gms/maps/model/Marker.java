// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar. A marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	/**
	 * Public here, while the Maps library hands out markers only from GoogleMap.addMarker; the
	 * getters read this options object, so later changes to it show through.
	 */
	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
