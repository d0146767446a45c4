/*
 * Wraps the static AudioLibrary.restartDownloads call in a Runnable, so anything that accepts a
 * Runnable can trigger a download restart.
 */
package com.lanmetra.thechurchapp.handlers.audio;

/**
 * Runs a restart of downloads. The stored library is not read by run.
 */
class RestartDownloadsRunnable implements Runnable {

    final AudioLibrary library;

    RestartDownloadsRunnable(AudioLibrary library) {
        this.library = library;
    }

    @Override
    public void run() {
        AudioLibrary.restartDownloads();
    }
}
