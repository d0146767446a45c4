package com.lanmetra.facebook;

import com.lanmetra.thechurchapp.FragmentHostActivity;

/**
 * Hosts FacebookHandler's post screen. FragmentHostActivity reads the handler from the
 * "keyHandlerParcel" extra that FacebookHandler.createIntent puts in.
 */
public class FacebookActivity extends FragmentHostActivity {
}
