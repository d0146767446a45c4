// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar. The map's control settings.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}
}
