/*
 * Rebuilds the owning PagerTabWidget's tabs whenever the adapter reports its data changed or
 * invalidated.
 */
package com.lanmetra.widgets;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	final PagerTabWidget tabWidget;

	PagerDataObserver(PagerTabWidget owner) {
		super();
		this.tabWidget = owner;
	}

	@Override
	public void onChanged() {
		this.tabWidget.populateTabs();
	}

	@Override
	public void onInvalidated() {
		this.tabWidget.populateTabs();
	}
}
