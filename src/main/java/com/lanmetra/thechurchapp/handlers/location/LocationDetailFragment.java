/*
 * Shows one Location as a title followed by a stack of one-row tables: first the multi-line
 * address when any address text exists, then each extra field in list order. Each table renders
 * its field by passing it to OtherFieldsAdapter as a one-item list. setLocation must be called
 * before the view is created, because everything is drawn once in onCreateView.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.Field;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsAdapter;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationDetailFragment extends HandlerFragment {
	private Location location = null;

	@Override
	public int getLayoutId() {
		return R.layout.location_detail;
	};

	private Field createField(String name, String value) {
		Field field = new Field();
		field.name = name;
		field.value = value;
		return field;
	}

	/**
	 * The table is inflated without a parent, so its layout params, including the 20-pixel top
	 * margin, are set here before it is added to the container.
	 */
	private void addDetailTable(Field field) {
		List fields = this.wrapInList(field);

		ViewGroup fieldsContainer = (ViewGroup) findView(R.id.location_detail_tables_container);

		LinearLayout table = (LinearLayout) ViewUtils.inflate(
				R.layout.location_detail_table, null, getActivity());
		table.setLayoutParams(this.createTableLayoutParams());

		final OtherFieldsAdapter fieldsAdapter = new OtherFieldsAdapter(
				getActivity(), fields);
		// Position 0 is the only row of the wrapped list, and with no view to reuse the adapter
		// builds a new row.
		final View row = fieldsAdapter.getView(0, null, table);
		table.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		fieldsContainer.addView(table);
	}

	private List wrapInList(Field field) {
		List result = new ArrayList();
		result.add(field);

		return result;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	private void showTitle() {
		if (this.location != null) {

			TextView titleView = (TextView) this
					.findView(R.id.location_detail_title);
			titleView.setText(this.location.name);
		}
	}

	private void showAddress() {
		if (this.location != null) {

			String address = this.location.getSingleLineAddress();
			// The emptiness test uses the single-line form because it is trimmed, while the
			// multi-line form is what is displayed.
			if (!address.equals("")) {
				this.addDetailTable(this.createField("address",
						this.location.getFormattedAddress()));
			}

		}
	}

	private LinearLayout.LayoutParams createTableLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// set top margin to 20
		layoutParams.setMargins(0, 20, 0, 0);
		return layoutParams;
	}

	private void showFields() {
		if (this.location != null) {

			List fields = this.location.getExtraFields();

			for (int i = 0; i < fields.size(); i++) {
				Field field = (Field) fields.get(i);
				this.addDetailTable(field);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Base view creation must come first, because the show steps look up views inside it.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.setViewportBackground(getBackgroundColorRes());

		showTitle();
		showAddress();
		showFields();
		showContent();
		return view;
	}

	@Override
	public int getBackgroundColorRes() {
		return R.drawable.background_themed;
	}

}
