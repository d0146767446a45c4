package com.lanmetra.thechurchapp;

class SplashRunnable implements Runnable {
	
	final SplashActivity activity;
	final String message;
	
	SplashRunnable(SplashActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.launchMain(message);
		
	}

}
