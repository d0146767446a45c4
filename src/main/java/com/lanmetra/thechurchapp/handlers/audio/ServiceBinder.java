/*
 * Binder that AudioPlayerService returns from onBind. Its package-private getService gives bound
 * clients in this package direct access to the running service instance.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.os.Binder;

/**
 * Class used for the client Binder.
 */
public class ServiceBinder extends Binder {
	final AudioPlayerService service;
	
	public ServiceBinder(AudioPlayerService service) { 
		super();
		this.service = service;
	}
	
	AudioPlayerService getService() { 
		return this.service;
	}
}
