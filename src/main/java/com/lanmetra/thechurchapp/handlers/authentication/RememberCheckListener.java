/*
 * Checkbox click handler that reads the box's new state after the toggle. Checked sets only the
 * remember flag; unchecked wipes the stored credentials and empties the form fields.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.view.View;
import android.widget.CheckBox;

class RememberCheckListener implements View.OnClickListener {
    final AuthenticationFragment fragment;
    final AuthenticationFragment outer;

    RememberCheckListener(AuthenticationFragment outer, AuthenticationFragment fragment) {
        this.outer = outer;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkbox = (CheckBox)view;
        boolean isChecked = checkbox.isChecked();
        if (isChecked) {
            fragment.rememberCredentials();
        }
        else {
            fragment.clearCredentials();
        }
    }
}
