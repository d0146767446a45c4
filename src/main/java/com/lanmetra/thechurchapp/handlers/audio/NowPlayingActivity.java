/*
 * Adds one step to the full-screen fragment host: the action bar is hidden right after the base
 * onCreate, which must run first.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.os.Bundle;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;

/**
 * Hosts the now playing screen of an AudioHandler (FragmentHostActivity reads the handler from
 * "keyHandlerParcel"). The action bar is hidden and shows only for the downloads edit mode.
 */
public class NowPlayingActivity extends FullscreenFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarVisible(false);
	}
}
