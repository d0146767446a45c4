/*
 * Builds the nearby list from the parceled locations. When a position is known it computes each
 * distance and category, then sorts the locations and splits them into consecutive category groups
 * for LocationsNearbyAdapter. A click on a location row opens its detail screen.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.PlainListFragment;
import com.lanmetra.util.LocationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationsNearbyFragment extends PlainListFragment {
	
	private List groups;
	private LocationsNearbyAdapter adapter;
	
	private void updateDistances(List locations) {
		
		for (Location location : (List<Location>)locations) {
			double distance = location.distanceTo(LocationUtils.getInstance()
					.getLatitude(), LocationUtils.getInstance().getLongitude());
			DistanceCategory category = location.categoryForDistance(distance);
			location.setCategory(category);
			Log.d("LocationsNearbyFragment", String.format("%s is %f miles away. %s", location.name, distance, category.toString()));
			
		}
	}
	
	/**
	 * Sorting uses Location.compareTo: by exact distance when a position is known, otherwise by
	 * category ordinal. Either way equal categories end up next to each other, so each change of
	 * category starts a new group; distances 3, 12 and 25 give three groups: Within10Miles,
	 * Within20Miles and MoreThan20Miles.
	 */
	private List groupByCategory(List locations) {
		ArrayList groups = new ArrayList();
		
		Location[] array = (Location[])locations.toArray(new Location[locations.size()]);
		Arrays.sort(array);
		
		LocationGroup currentGroup = null;
		
		for (Location location : array) {
			
			if (currentGroup == null || currentGroup.getCategory() != location.getCategory()) {
				// category changed -- add a new group
				currentGroup = new LocationGroup(location.getCategory());
				groups.add(currentGroup);
			}
			
			currentGroup.addLocation(location);
		}
		
		return groups;
	}
	
	@Override
	public int getRowLayoutId() {
		return R.layout.locations_nearby_row;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A null result from the adapter is ignored, so positions without a location open nothing.
		Object location = adapter.getSectionItem(position);
		if (location != null) {
			LocationsHandler.showLocationDetail((Location)location, getActivity());
		}
	}
	
	private void loadLocations(List locations) {
		// Without a position, the categories already set on the locations are kept.
		if (LocationUtils.getInstance().getLatitude() != -1) {
			this.updateDistances(locations);
		}
		
		this.groups = this.groupByCategory(locations);
	}
	
	private void showList() {
		if (this.groups != null) {
			adapter = new LocationsNearbyAdapter(getActivity(), this.getRowLayoutId(), this.groups);
			
			this.setAdapter(adapter);
			this.showContent();
		} else {
			this.showError();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Loading, grouping and list display all run synchronously during view creation.
		this.showLoading();
		this.loadLocations(getArguments().getParcelableArrayList("locations"));
		this.showList();
		
		return view;
	}
	
}
