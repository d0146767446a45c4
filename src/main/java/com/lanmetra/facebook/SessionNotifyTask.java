/*
 * Runnable that tells every registered session listener the session has closed.
 */
package com.lanmetra.facebook;

class SessionNotifyTask implements Runnable {
	final SessionRequestListener listener;

	SessionNotifyTask(SessionRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		FacebookEventDispatcher.notifySessionClosed();
	}
}
