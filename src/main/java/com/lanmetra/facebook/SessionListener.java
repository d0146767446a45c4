/*
 * Two no-argument callbacks; the interface itself imposes no call order.
 */
package com.lanmetra.facebook;

/**
 * Hears the session's logout start and its end, through FacebookEventDispatcher.
 */
public interface SessionListener {

	void onLogoutStarted();

	void onSessionClosed();

}
