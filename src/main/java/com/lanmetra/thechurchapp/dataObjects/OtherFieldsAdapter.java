/*
 * List adapter that shows parsed fields as rows of the otherfields layout, choosing the row
 * content and tap action by field type. getView reuses or inflates a row, and bindField picks a
 * bind method from the field's class. That method fills the key and value texts and sets a click
 * listener. Finally the separator is shown on every row except the last.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class OtherFieldsAdapter extends ArrayAdapter {

	/**
	 * The item count is captured at construction and used only to spot the last row.
	 */
	private int count = 0;

	public OtherFieldsAdapter(Context context, List fields) {
		super(context, R.layout.otherfields_row, fields);

		this.count = fields.size();
	}

	/**
	 * Reuses a recycled row when one is given; otherwise it inflates a new row.
	 */
	private View obtainRowView(View row) {
		if (row == null) {
			row = ViewUtils.inflate(R.layout.otherfields_row, null, getContext());
		}

		return row;
	}

	/**
	 * With a count of 3, rows 0 and 1 show the separator and row 2 hides it.
	 */
	private void showSeparator(View row, int position) {
		if (position < this.count - 1) {
			View separator = row.findViewById(R.id.row_separator);
			separator.setVisibility(View.VISIBLE);
		} else {
			row.findViewById(R.id.row_separator).setVisibility(View.GONE);
		}
	}

	/**
	 * Value-only layout that hides both the key and the indicator.
	 */
	private void bindValue(View row, String value) {
		TextView key = (TextView) row.findViewById(R.id.row_key);
		TextView rowValue = (TextView) row.findViewById(R.id.row_value);

		key.setVisibility(View.GONE);
		rowValue.setText(value);
		
		hideIndicator(row);
	}

	/**
	 * The key must be non-null because it is lowercased. The indicator is shown because the row is
	 * tappable.
	 */
	private void bindKeyValue(View row, String key, String value) {
		TextView labelText = (TextView) row.findViewById(R.id.row_key);
		TextView valueText = (TextView) row.findViewById(R.id.row_value);

		labelText.setText(key.toLowerCase());
		labelText.setVisibility(View.VISIBLE);
		valueText.setText(value);
		row.findViewById(R.id.row_indicator).setVisibility(View.VISIBLE);
	}

	private View.OnClickListener createTelephoneClickListener(TelephoneField field) {
		return new TelephoneClickListener(this, this, field);
	}
	
	/**
	 * Shows the name as the key and the number as the value; tapping the row dials the number.
	 */
	private void bindTelephone(View row, TelephoneField field) {
		Log.d("OtherFieldsAdapter", "Telephone Field: " + field.toString());
		bindKeyValue(row, field.name, field.number);
		row.setOnClickListener(createTelephoneClickListener(field));		
	}

	private View.OnClickListener createDirectionsClickListener(DirectionsField field) {
		return new DirectionsClickListener(this, field, this);
	}
	
	/**
	 * Shows a fixed directions caption instead of field data, centred and coloured from resources.
	 */
	private void bindDirections(View row, DirectionsField field) {
		Log.d("OtherFieldsAdapter", "Directions Field: " + field.toString());
		bindValue(row, getContext().getString(R.string.directions_field_text));

		final int color = getContext().getResources().getColor(R.color.directions_field_text);

		TextView value = (TextView) row.findViewById(R.id.row_value);
		value.setGravity(Gravity.CENTER);
		value.setTextColor(color);
		row.setOnClickListener(createDirectionsClickListener(field));
	}

	private View.OnClickListener createEmailClickListener(EmailField field) {
		return new EmailClickListener(this, field, this);
	}
	
	private void bindEmail(View row, EmailField field) {
		Log.d("OtherFieldsAdapter", "Email Field: " + field.toString());
		bindKeyValue(row, field.name, field.address);
		row.setOnClickListener(createEmailClickListener(field));
	}

	private View.OnClickListener createHandlerClickListener(HandlerField field) {
		return new HandlerClickListener(this, field, this);
	}
	
	/**
	 * A null or empty name gives a value-only row, but the row stays clickable.
	 */
	private void bindHandler(View row, HandlerField field) {
		if (field.name == null || field.name.equals("")) {
			bindValue(row, field.value);
		} else {
			bindKeyValue(row, field.name, field.value);
		}

		row.setOnClickListener(createHandlerClickListener(field));
	}

	private void hideIndicator(View row) {
		ImageView indicator = (ImageView) row.findViewById(R.id.row_indicator);
		indicator.setVisibility(View.GONE);
	}

	/**
	 * Clears any click listener a recycled row carried; rows with a name also hide the indicator.
	 */
	private void bindGenericField(View row, Field field) {
		Log.d("OtherFieldsAdapter", "Field: " + field.toString());
		row.setOnClickListener(null);

		if (field.name == null || field.name.equals("")) {
			bindValue(row, field.value);
		} else {
			bindKeyValue(row, field.name, field.value);
			hideIndicator(row);
		}
	}

	/**
	 * Telephone, email and directions fields are HandlerField subclasses, so they must be tested
	 * before HandlerField or they would get the handler binding.
	 */
	private void bindField(View row, Field field) {
		if (field instanceof TelephoneField) {
			bindTelephone(row, (TelephoneField) field);
		} else if (field instanceof EmailField) {
			bindEmail(row, (EmailField) field);
		} else if (field instanceof DirectionsField) {
			bindDirections(row, (DirectionsField) field);
		} else if (field instanceof HandlerField) {
			bindHandler(row, (HandlerField) field);
		} else {
			bindGenericField(row, field);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Field field = (Field) getItem(position);

		View row = obtainRowView(convertView);
		bindField(row, field);
		showSeparator(row, position);

		return row;
	}
}
