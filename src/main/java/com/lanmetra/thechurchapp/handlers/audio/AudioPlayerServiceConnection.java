/*
 * Keeps AudioPlayer's service field in step with the binding made in initialize: on connect the
 * binder is cast to ServiceBinder and its service stored, and on disconnect the field is cleared
 * to null.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AudioPlayerServiceConnection implements ServiceConnection {

    final AudioPlayer owner;

    AudioPlayerServiceConnection(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        owner.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }
}
