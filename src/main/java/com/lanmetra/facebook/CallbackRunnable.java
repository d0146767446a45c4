/*
 * Holds one response and its state so a Handler can later hand them to a ResponseCallback on the
 * Handler's thread.
 */
package com.lanmetra.facebook;

class CallbackRunnable implements Runnable {
	final Object state;
	final HandlerResponseCallback outer;
	final ResponseCallback callback;
	final String response;

	CallbackRunnable(HandlerResponseCallback outer,ResponseCallback callback,  String response,  Object state) {
		this.outer = outer;
		this.callback = callback;
		this.response = response;
		this.state = state;
	}

	@Override
	public void run() {
		callback.onResponse(response, state);
	}
}
