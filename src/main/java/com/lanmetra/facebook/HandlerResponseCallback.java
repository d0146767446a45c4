/*
 * Request listener that posts each completed response and its state to a Handler, so the
 * ResponseCallback runs on that Handler's thread.
 */
package com.lanmetra.facebook;

import android.os.Handler;

public class HandlerResponseCallback extends BaseRequestListener {

	private Handler handler;
	private ResponseCallback callback = null;

	public HandlerResponseCallback(Handler handler, ResponseCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onComplete(final String response, final Object state) {
		handler.post(new CallbackRunnable(this, callback, response,  state));
	}

}
