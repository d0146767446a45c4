/*
 * Binds a sectioned list in which every row uses one layout holding both a header part and a
 * content part, toggling which is visible. Section objects are LocationGroups, shown by their
 * category label; rows are Locations, shown with name, single-line address and distance.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.SectionedArrayAdapter;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class LocationsNearbyAdapter extends SectionedArrayAdapter {
	
	public LocationsNearbyAdapter(Context context, int rowLayoutId, List groups) {
		super(context, rowLayoutId, groups);
	}
	
	private void setTextById(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
	
	/**
	 * Exactly one of the header and content parts is visible in each row.
	 */
	private void showAsHeader(View row, boolean isHeader) {
		View header = row.findViewById(R.id.locations_nearby_header);
		View content = row.findViewById(R.id.locations_nearby_content);
		ViewUtils.setVisible(header, isHeader);
		ViewUtils.setVisible(content, !isHeader);
	}

	protected void bindGroupHeader(int position, View row, LocationGroup group) {
		showAsHeader(row, true);
		setTextById(row, R.id.locations_nearby_header_name, group.getCategory().toString());
	}
	
	@Override
	public boolean isSectioned() {
		return true;
	}

	@Override
	protected void bindSectionHeader(int position, View row, Object sectionObject) {
		bindGroupHeader(position, row, (LocationGroup) sectionObject);
	}

	@Override
	protected void bindSectionRow(int position, View row, Object rowObject) {
		showAsHeader(row, false);
		Location location = (Location) rowObject;
		double distance = location.getDistance();
		setTextById(row, R.id.location_title, location.name);
		setTextById(row, R.id.location_address, location.getSingleLineAddress());
		// The distance is written only for non-negative values, so 3.456 shows as "3.46 Miles",
		// while the -1.0 returned without a position skips setting the field.
		if (distance >= 0) {
			setTextById(row, R.id.location_distance, String.format("%.2f Miles", distance));
		}		
	}

}
