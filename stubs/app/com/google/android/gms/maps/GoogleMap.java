// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar.
// The map draws no tiles: it keeps its markers and camera, and calls the code's listeners when the camera
// settles and when a marker's info window (shown by MapView as a row of text) is tapped.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private boolean myLocationEnabled;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(MapView view, CameraPosition camera) {
		this.view = view;
		this.camera = camera;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.infoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		// Every marker's info window is shown as soon as the marker is added, while Google's map
		// shows one only when a marker is tapped or asked to show it.
		view.showInfoWindow(marker);
		return marker;
	}

	/** Moves the camera to fit the bounds in the view, less the padding, and reports it when done. */
	public void animateCamera(CameraUpdate update) {
		LatLng southwest = update.bounds.southwest;
		LatLng northeast = update.bounds.northeast;
		LatLng center = new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
		// A view not yet laid out, with size 0, still works here because each side counts as at
		// least 256 px; Google's map throws IllegalStateException for a bounds move before layout.
		double width = Math.max(view.getWidth() - 2 * update.padding, 256);
		double height = Math.max(view.getHeight() - 2 * update.padding, 256);
		double scale = Math.min(width * 360 / Math.max(northeast.longitude - southwest.longitude, 1e-6),
				height * 180 / Math.max(northeast.latitude - southwest.latitude, 1e-6)) / 256;
		float zoom = (float) Math.max(0, Math.min(21, Math.log(scale) / Math.log(2)));
		camera = CameraPosition.fromLatLngZoom(center, zoom);
		settleCamera();
	}

	/** Reports the camera to the listener on a later turn of the main thread, as a moving map does. */
	void settleCamera() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(camera);
				}
			}
		});
	}

	void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
