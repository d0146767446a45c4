package com.lanmetra.thechurchapp.handlers.sharing;

import com.lanmetra.thechurchapp.FragmentHostActivity;

/**
 * Hosts TwitterHandler's login and tweet screens. FragmentHostActivity reads the handler from the
 * "keyHandlerParcel" extra that TwitterHandler.createIntent puts in.
 */
public class TwitterActivity extends FragmentHostActivity {
}
