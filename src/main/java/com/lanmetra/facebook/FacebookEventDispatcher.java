/*
 * Process-wide static registry of status and session listeners, with broadcast methods. Each
 * notify call walks its list in registration order and calls every listener on the caller's
 * thread. Status listeners can be removed, but session listeners cannot. Both lists are created in
 * the static initializer, so they exist before any add.
 */
package com.lanmetra.facebook;

import java.util.LinkedList;

public class FacebookEventDispatcher {
	
	private static LinkedList statusListeners;
	private static LinkedList sessionListeners;
	
	static {
		statusListeners = new LinkedList();
		sessionListeners = new LinkedList();
	}
	
	public static void notifyStatusRefresh() {
		 for(StatusListener listener : (LinkedList<StatusListener>)statusListeners) {
			 listener.onStatusRefresh();
		}
	}
	
	public static void addSessionListener(SessionListener listener) {
		// There is no de-duplication, and a listener added twice fires twice. The session list
		// only grows.
		sessionListeners.add(listener);
	}
	
	public static void addStatusListener(StatusListener listener) {
		statusListeners.add(listener);
	}
	
	public static void removeStatusListener(StatusListener listener) {
		// LinkedList.remove drops only the first matching entry, so a listener added twice still
		// fires once after one removal.
		statusListeners.remove(listener);
	}
	
	public static void notifyStatusMessage(String message) {
		 for(StatusListener listener : (LinkedList<StatusListener>)statusListeners) {
			 listener.onStatusMessage(message);
		}
	}
	
	public static void notifyLogoutStarted() {
		 for(SessionListener listener : (LinkedList<SessionListener>)sessionListeners) {
			 listener.onLogoutStarted();
		}	
	}
	
	public static void notifySessionClosed() {
		 for(SessionListener listener : (LinkedList<SessionListener>)sessionListeners) {
			 listener.onSessionClosed();
		}		
	}
	
}
