package com.lanmetra.thechurchapp.handlers.audio;

/**
 * Runs a restart of downloads. The stored library is not read by run.
 */
class OwnerRunnable implements Runnable {

    final AudioLibrary library;

    OwnerRunnable(AudioLibrary library) {
        this.library = library;
    }

    @Override
    public void run() {
        AudioLibrary.restartDownloads();
    }
}
