package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.view.View;

class FeaturedClickListener implements View.OnClickListener {
	final PlainTableFragment owner;
	final TableEntry item;
	final Context context;
	FeaturedClickListener(PlainTableFragment f, TableEntry item2, Context context2) {
		owner = f;
		item = item2;
		context = context2;
	}

	@Override
	public void onClick(View v) {
		// A tile without navigation ignores the click silently, unlike list rows, which show a
		// toast.
		if (item.navigation!=null) item.navigation.start2(context);
	}
}
