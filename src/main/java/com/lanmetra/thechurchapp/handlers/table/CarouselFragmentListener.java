/*
 * Passes row events from the carousel's pager adapter to the fragment. Selecting a row toggles the
 * chrome, and a row action may reload the current page's details.
 */
package com.lanmetra.thechurchapp.handlers.table;

class CarouselFragmentListener implements RowActionListener {
	/**
	 * Both fields receive the same fragment instance.
	 */
	final CarouselTableFragment owner;
	final CarouselTableFragment fragment;

	CarouselFragmentListener(CarouselTableFragment owner, CarouselTableFragment fragment) { this.owner = owner; this.fragment = fragment; }

	@Override
	public void onRowSelected(TableRow row) {
		fragment.updateCarouselVisibility(row);
	}

	@Override
	public void onRowAction(TableRow row) {
		fragment.refreshIfLast(row);
	}
}
