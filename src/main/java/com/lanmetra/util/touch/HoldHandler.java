package com.lanmetra.util.touch;

import android.os.Handler;
import android.os.Message;

/**
 * Handler() binds to the looper of the thread that creates the listener.
 */
class HoldHandler extends Handler {

	public static final int RESPOND_TO_LONG_PRESS = 1;
	public static final int RESPOND_TO_REPEAT_PRESS = 2;
	
	final ClickAndHoldListener owner;

	HoldHandler(ClickAndHoldListener owner) {
		super();
		this.owner = owner;
	}

	private void scheduleHold() {
		// Repeats every 100 ms until the listener removes the pending message.
		sendEmptyMessageDelayed(HoldHandler.RESPOND_TO_REPEAT_PRESS, ClickAndHoldListener.REPEATPRESS_TIMEOUT);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case RESPOND_TO_LONG_PRESS:
				owner.longPressArmed = true;
				// Clearing pressed stops the later UP from also reporting a tap.
				owner.pressed = false;
				// note, purposely falls through to the next case.
				
			case RESPOND_TO_REPEAT_PRESS:
				// notify 'hold' while the user has the button held down.
				if(owner.longPressArmed) { 
					owner.onHold(owner.pressedView);
					scheduleHold();
				}
				break;
		}
	}
}
