/*
 * Opens a send intent filled from an email field's address, subject and body when its row is
 * tapped, and offers it through an app chooser.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.content.Intent;
import android.view.View;

import com.lanmetra.thechurchapp.R;

class EmailClickListener implements View.OnClickListener {

	final OtherFieldsAdapter owner;
	final EmailField field;
	final OtherFieldsAdapter adapter;

	EmailClickListener(OtherFieldsAdapter owner, EmailField field, OtherFieldsAdapter adapter) {
		this.owner = owner;
		this.field = field;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
		// one-element array.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { field.address });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, field.subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, field.body);
		emailIntent.setType("plain/text");

		// The chooser title is a string resource read through the adapter's context.
		String title = adapter.getContext().getString(R.string.email_chooser);
		adapter.getContext().startActivity(Intent.createChooser(emailIntent, title));
	}

}
