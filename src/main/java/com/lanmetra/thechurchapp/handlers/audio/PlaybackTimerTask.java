/*
 * Timer task bound to one service; AudioPlayerService runs it every 5000 ms.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {
	
	final AudioPlayerService service;
	
	PlaybackTimerTask(AudioPlayerService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
	}
}
