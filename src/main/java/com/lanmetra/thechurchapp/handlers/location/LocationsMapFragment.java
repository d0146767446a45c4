/*
 * Shows the locations as map markers inside a MapView added to the empty layout, and fits the
 * camera to the bounding box computed by the parent. Markers and the fit wait for the first camera
 * change, because a bounds-based camera update needs a laid-out map. The fragment forwards its
 * lifecycle calls to the MapView, and a click on a marker's info window opens that location's
 * details.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanmetra.thechurchapp.R;

import java.util.ArrayList;

public class LocationsMapFragment extends AbstractLocationsMapFragment
		implements OnCameraChangeListener, OnInfoWindowClickListener {

	private GoogleMap map = null;
	private MapView mapView = null;
	private CameraPosition cameraPosition = null;
	/**
	 * Both flags gate one-time work in onCameraChange; setUpMap clears markersAdded but not
	 * cameraFitted, so a recreated view gets its markers again while keeping the stored camera
	 * position.
	 */
	private boolean markersAdded = false;
	private boolean cameraFitted = false;

	@Override
	public int getLayoutId() {
		return R.layout.empty;
	}

	/**
	 * getMap can return null, and then no listeners are attached, so neither markers nor the fit
	 * will happen.
	 */
	protected void setUpMap() {
		this.map = this.mapView.getMap();
		if (this.map != null) {
			this.map.getUiSettings().setMyLocationButtonEnabled(false);
			// The built-in my-location layer is shown, but its recenter button is hidden.
			this.map.setMyLocationEnabled(true);

			this.markersAdded = false;
			this.map.setOnCameraChangeListener(this);
			this.map.setOnInfoWindowClickListener(this);
		}
	}

	protected void addMarkers() {
		if (this.locations != null && this.map != null) {
			for (Location location : (ArrayList<Location>) this.locations) {
				MarkerOptions opts = new MarkerOptions();
				opts.position(new LatLng(location.getLatitude(), location
						.getLongitude()));
				opts.title(location.name);
				// The snippet shows only the first address line.
				opts.snippet(location.getAddressLine1());

				this.map.addMarker(opts);
			}
		}
	}

	protected void zoomToBounds() {
		if (this.locations != null && this.map != null) {
			LatLng northeast = new LatLng(this.maxLatitude, this.maxLongitude);
			LatLng southwest = new LatLng(this.minLatitude, this.minLongitude);

			// The camera leaves 30 pixels of padding around the box on each side.
			LatLngBounds bounds = new LatLngBounds(southwest, northeast);
			int padding = 30;
			CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds,
					padding);
			this.map.animateCamera(update);
		}
	}

	@Override
	public void onCameraChange(CameraPosition newPosition) {

		if (!markersAdded) {
			// this will only happen once
			// add markers once the camera is about ready
			addMarkers();
			markersAdded = true;
		}

		if (!cameraFitted) {
			// this will only happen once
			// camera needs to be initialized before this
			zoomToBounds();
			cameraFitted = true;
		}

		// store the position so we can pull it up later
		this.cameraPosition = newPosition;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Without a stored position the map opens centered at 40.5, -95.5 at zoom 0; a position
		// stored by an earlier view of this fragment is reused.
		if (this.cameraPosition == null) {
			this.cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(40.5,
					-95.5), 0);
		}

		// add map
		GoogleMapOptions options = new GoogleMapOptions();
		options.camera(this.cameraPosition);

		this.mapView = new MapView(getActivity(), options);
		// MapView needs the host's lifecycle calls: onCreate is forwarded here and the rest in the
		// overrides below.
		this.mapView.onCreate(savedInstanceState);

		try {
			// Initializing Maps makes the later CameraUpdateFactory calls possible; a failure is
			// printed and the view still loads.
			MapsInitializer.initialize(this.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		((ViewGroup) findView(R.id.empty_screen))
				.addView(this.mapView);

		this.setUpMap();

		return view;
	}

	@Override
	public void onDestroy() {
		if (this.mapView != null) {
			this.mapView.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public void onInfoWindowClick(final Marker clickedMarker) {

		// Compare lat/long to set of locations to find one that matches
		// the clicked marker. Bring up that location.
		double markerLat = clickedMarker.getPosition().latitude;
		double markerLong = clickedMarker.getPosition().longitude;
		double minDelta = 360;
		Location markerLocation = null;
		for (Location location : (ArrayList<Location>) this.locations) {
			// Scores each location by the gap between coordinate sums, so a marker at 40.1, -75.2
			// against a location at 40.1, -75.2 scores 0. Only locations whose name equals the
			// marker title qualify, and the lowest score wins.
			double candidateDelta = Math.abs(location.getLatitude()
					+ location.getLongitude() - markerLat - markerLong);

			if (candidateDelta < minDelta
					&& clickedMarker.getTitle().equals(location.name)) {
				// There could be more than one item that meets the
				// same delta if the lat/long values are similar
				// so we also compare on the name.
				minDelta = candidateDelta;
				markerLocation = location;
			}
		}
		if (markerLocation != null) {
			LocationsHandler.showLocationDetail(markerLocation, getActivity());
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (this.mapView != null) {
			this.mapView.onLowMemory();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.mapView != null) {
			this.mapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.mapView != null) {
			this.mapView.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.mapView != null) {
			this.mapView.onSaveInstanceState(outState);
		}
	}
}
