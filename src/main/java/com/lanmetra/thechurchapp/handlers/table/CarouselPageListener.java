/*
 * Reacts to page changes in the large carousel. A newly selected page reloads its description and
 * sharing, and centres the thumbnail strip on it. Starting a drag hides the chrome and disables
 * sharing.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.support.v4.view.ViewPager;

class CarouselPageListener implements ViewPager.OnPageChangeListener {
	final CarouselTableFragment owner;
	final CarouselTableFragment fragment;

	CarouselPageListener(CarouselTableFragment owner, CarouselTableFragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int current) {
		// onPositionChanged re-enables sharing once the new page has a PhotoDetail, which undoes
		// the disabling done when dragging starts.
		fragment.onPositionChanged(current);
		fragment.scrollToItem(current);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the start of a drag reacts here, and the chrome stays hidden after the page
		// settles.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			fragment.hideCarousel();
			fragment.setSharingEnabled(false);
		}
	}
}
