/*
 * Closes the dialog on any button press, because the which argument is ignored.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final AuthenticationFragment fragment;

    DismissListener(AuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
