package com.lanmetra.facebook;

/**
 * Carries a response and its state to the handler thread. The outer reference is held but not read
 * here.
 */
class CallbackRunnable implements Runnable {
	final Object data;
	final HandlerResponseCallback outer;
	final ResponseCallback callback;
	final String message;

	CallbackRunnable(HandlerResponseCallback outer,ResponseCallback callback,  String response,  Object data) {
		this.outer = outer;
		this.callback = callback;
		this.message = response;
		this.data = data;
	}

	@Override
	public void run() {
		callback.onResponse(message, data);
	}
}
