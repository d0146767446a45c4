/*
 * Launches the navigation handler built from a handler field when its row is tapped, using the
 * adapter's context.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class HandlerClickListener implements View.OnClickListener {

	final HandlerField field;
	final OtherFieldsAdapter adapter;
	final OtherFieldsAdapter owner;

	HandlerClickListener(OtherFieldsAdapter owner, HandlerField field, OtherFieldsAdapter adapter) {
		this.owner = owner;
		this.field = field;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		HandlerHolder handlerHolder = this.field.getAction();
		// An action exists only when both handler and link are non-empty, so taps on other rows do
		// nothing.
		if (handlerHolder != null) {
			NavigationHandler.launchHandler("OtherFieldsAdapter", handlerHolder.resolveHandler(), adapter.getContext());
		}
	}

}
