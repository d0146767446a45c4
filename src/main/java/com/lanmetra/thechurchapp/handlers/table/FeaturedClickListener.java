/*
 * Starts the navigation of a featured header entry in the stored context when its tile is tapped.
 * An entry without navigation does nothing.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.view.View;

class FeaturedClickListener implements View.OnClickListener {
	final PlainTableFragment owner;
	final TableEntry item;
	final Context context;
	FeaturedClickListener(PlainTableFragment owner, TableEntry item, Context context) {
		this.owner = owner;
		this.item = item;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (item.navigation!=null) item.navigation.start(context);
	}
}
