/*
 * Holds a run of locations sharing one distance category, used as one section of the nearby list.
 */
package com.lanmetra.thechurchapp.handlers.location;

import com.lanmetra.thechurchapp.api.ItemsProvider;

import java.util.ArrayList;
import java.util.List;

public class LocationGroup implements ItemsProvider {
	private ArrayList locations;
	private DistanceCategory category;

	public LocationGroup(DistanceCategory category) {
		this.category = category;
		this.locations = new ArrayList();
	}

	/**
	 * Returns the internal list itself, so locations added later through addLocation appear in it.
	 */
	@Override
	public List getItems() {
		return this.locations;
	}

	public void addLocation(Location location) {
		this.locations.add(location);
	}

	public DistanceCategory getCategory() {
		return this.category;
	}

}
