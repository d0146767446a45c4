/*
 * Jumps the large carousel straight to a thumbnail's page when that thumbnail is tapped.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.support.v4.view.ViewPager;
import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
	final CarouselTableFragment owner;
	final CarouselTableFragment fragment;
	final ViewPager pager;
	final int position;

	ThumbnailClickListener(CarouselTableFragment owner, CarouselTableFragment fragment, ViewPager pager, int position) {
		this.owner = owner;
		this.fragment = fragment;
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Sharing is switched off before the jump. onPositionChanged turns it back on once the new
		// page reports a PhotoDetail.
		fragment.setSharingEnabled(false);
		// Passing false moves to the page without a scroll animation.
		pager.setCurrentItem(position, false);
	}
}
