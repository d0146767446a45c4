// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar.
// The view draws no map: each marker's info window shows as a row of text, and a tap on it goes to the map's
// info window listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

	private final GoogleMap map;
	private final LinearLayout infoWindows;

	public MapView(Context context, GoogleMapOptions options) {
		super(context);
		CameraPosition camera = options.camera != null ? options.camera : CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
		map = new GoogleMap(this, camera);
		infoWindows = new LinearLayout(context);
		infoWindows.setOrientation(LinearLayout.VERTICAL);
		addView(infoWindows);
	}

	public GoogleMap getMap() {
		return map;
	}

	void showInfoWindow(final Marker marker) {
		TextView window = new TextView(getContext());
		window.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clickInfoWindow(marker);
			}
		});
		infoWindows.addView(window);
	}

	/**
	 * These lifecycle calls do nothing here, while the real MapView needs them forwarded to it in
	 * order to load and keep its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** The map has "loaded" once resumed: its first camera position is reported then. */
	public void onResume() {
		map.settleCamera();
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
