/*
 * Defers one call: when run, it passes the stored structure string to the activity's launchMain
 * method.
 */
package com.lanmetra.thechurchapp;

class SplashRunnable implements Runnable {
	
	final SplashActivity activity;
	final String structure;
	
	SplashRunnable(SplashActivity activity, String structure) {
		this.activity = activity;
		this.structure = structure;
	}

	@Override
	public void run() {
		activity.launchMain(structure);
		
	}

}
