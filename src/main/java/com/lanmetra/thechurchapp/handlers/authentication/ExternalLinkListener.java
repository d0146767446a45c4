/*
 * Dialog button handler that opens its fixed URL through NavigationHandler.launch, using the
 * externalBrowser handler name and the stored Context. The dialog and button index are ignored.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.content.Context;
import android.content.DialogInterface;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class ExternalLinkListener implements DialogInterface.OnClickListener {
    final AuthenticationFragment fragment;
    final String url;
    final Context context;

    ExternalLinkListener(AuthenticationFragment fragment, String url, Context context) {
        this.fragment = fragment;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigationHandler.launch("externalBrowser", url, this.context);
    }
}
