/*
 * Uses the view's handler, autoPlay and intervalMs fields, and calls its advance(true).
 */
package com.lanmetra.widgets;

/**
 * The slide show timer. The first run, when the second image arrives, only schedules the next
 * one; each timed run then shows the next image and schedules another, every intervalMs while
 * autoPlay is on.
 */
class AdvanceTask implements Runnable {
	final SlideShowImageView view;
	private boolean scheduled = false;

	AdvanceTask(SlideShowImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Removing itself first leaves at most one pending post; when autoPlay is off, no post
		// follows and the timer stops.
		view.handler.removeCallbacks(this);
		if (scheduled && view.autoPlay) {
			view.advance(true);
		}
		scheduled = view.autoPlay;
		if (scheduled) {
			view.handler.postDelayed(this, view.intervalMs);
		}
	}
}
