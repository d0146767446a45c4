package com.lanmetra.thechurchapp.handlers.audio;

class ListenerRegistrar {
	final AudioPlayer player;
	
	ListenerRegistrar(AudioPlayer player) {
		this.player = player;
	}
	
	/**
	 * The listener passed in is not stored or used.
	 */
	public void setListener(PlayerListener listener) {
	}
}
