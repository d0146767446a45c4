package com.lanmetra.util.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports press, tap, repeated hold and release for one view at a time.
 */
public abstract class ClickAndHoldListener implements View.OnTouchListener {
	private static long LONGPRESS_TIMEOUT = 500L;
	static long REPEATPRESS_TIMEOUT = 100L;

	private float touchSlopSq; // square of touch slop threshold
	private float downX;
	private float downY;

	private long pressTime; // ms time of mouse down press of current clicking
							// item.

	boolean pressed; // is the mouse is currently pressed down over the view
						// that's being held.
	boolean longPressArmed; // have long pressed timing to call onHold as
							// repeating items for the view that's being held.

	View pressedView; // current view that's being held

	private HoldHandler holdHandler;

	public ClickAndHoldListener(Context context) {
		// max movement for a tap after first down is a 50 dp radius.
		final float density = context.getResources().getDisplayMetrics().density;
		float touchRadiusPx = 50 * density;
		// Squared so moves compare without a square root. At density 2, 100 px gives 10000.
		touchSlopSq = touchRadiusPx * touchRadiusPx;

		holdHandler = new HoldHandler(this);
	}

	// -- Abstract Methods ---------------------------------------------------

	public abstract void onTap(View view);

	public abstract void onPress(View view);

	public abstract void onHold(View view);

	public abstract void onRelease(View view);

	// ------------------------------------------------------------------------

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longPressArmed = false;
				pressed = true;
				this.downX = event.getX();
				this.downY = event.getY();
				// Uses event time rather than the wall clock, so it shares a timeline with the UP
				// event's time.
				this.pressTime = event.getEventTime();
				pressedView = view;
				onPress(view);

				// Fires after 500 ms unless UP, CANCEL or a move past slop removes it first.
				holdHandler.sendEmptyMessageDelayed(HoldHandler.RESPOND_TO_LONG_PRESS,
						LONGPRESS_TIMEOUT);
				break;

			case MotionEvent.ACTION_CANCEL:
				// Clearing pressed here means a cancel never reports a tap.
				pressed = false;
				// do NOT break;
			case MotionEvent.ACTION_UP:
				holdHandler.removeMessages(HoldHandler.RESPOND_TO_LONG_PRESS);
				holdHandler.removeMessages(HoldHandler.RESPOND_TO_REPEAT_PRESS);

				final long duration = event.getEventTime() - this.pressTime;

				// Release is reported even after a slop abort or a long press.
				onRelease(view);
				// short press before longPress timeout causes the tap event.
				if (pressed && (duration < LONGPRESS_TIMEOUT))
					onTap(view);
				
				// Note we do nothing if pressed == false.  That means the view moved out
				// of touch slop and we aborted this hold.
				break;

			case MotionEvent.ACTION_MOVE:
				// longPressArmed stays true after a long press clears pressed, so moving away
				// still stops the repeats.
				if (pressed || longPressArmed) {
					final float dx = event.getX() - downX;
					final float dy = event.getY() - downY;
					final float distanceSq = (dx * dx + dy * dy);
					if (distanceSq > touchSlopSq) {
						// the mouse has been moved away too much. Abort this
						// interaction
						holdHandler.removeMessages(HoldHandler.RESPOND_TO_LONG_PRESS);
						holdHandler.removeMessages(HoldHandler.RESPOND_TO_REPEAT_PRESS);

						pressed = false;
						longPressArmed = false;
					}
				}
				break;
		}
		// Not consuming passes the event on to the view. Later MOVE and UP arrive only if the view
		// itself handles DOWN.
		return false;
	}
}
