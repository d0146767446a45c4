/*
 * Dials the telephone field's number through the app utility, using the adapter's context, when
 * its row is tapped.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.view.View;

import com.lanmetra.util.AppUtils;

class TelephoneClickListener implements View.OnClickListener {

	final OtherFieldsAdapter owner;
	final OtherFieldsAdapter adapter;
	final TelephoneField field;

	TelephoneClickListener(OtherFieldsAdapter owner, OtherFieldsAdapter adapter, TelephoneField field) {
		this.owner = owner;
		this.adapter = adapter;
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		AppUtils.dialPhone(this.adapter.getContext(), this.field.number);
	}
}
