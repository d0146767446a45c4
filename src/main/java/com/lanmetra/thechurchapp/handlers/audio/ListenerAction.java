/*
 * Base listener notification holding a player; subclasses override notifyListener to act.
 */
package com.lanmetra.thechurchapp.handlers.audio;

class ListenerAction {
	final AudioPlayer player;
	
	ListenerAction(AudioPlayer player) {
		this.player = player;
	}
	
	/**
	 * The listener passed in is not stored or used.
	 */
	public void notifyListener(PlayerListener listener) {
	}
}
