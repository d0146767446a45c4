package com.lanmetra.thechurchapp.dataObjects;

import android.content.Intent;
import android.view.View;

/**
 * On row click, opens the field's uri with a view intent.
 */
class DirectionsClickListener implements View.OnClickListener {

	final OtherFieldsAdapter owner;
	final DirectionsField field;
	final OtherFieldsAdapter adapter;

	DirectionsClickListener(OtherFieldsAdapter owner, DirectionsField field, OtherFieldsAdapter adapter) {
		this.owner = owner;
		this.field = field;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// getUri returns null when no uri was set, so the intent then has no data.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, field.getUri());
		adapter.getContext().startActivity(intent);
	}

}
