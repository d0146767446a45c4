/*
 * Click handler for the login banner. It asks the handler for its banner navigation at click time
 * and starts it with the stored Context, doing nothing when that navigation is null.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class BannerClickListener implements View.OnClickListener {
    final AuthenticationFragment fragment;
    final AuthenticationHandler handler;
    final Context context;

    BannerClickListener(AuthenticationFragment fragment, AuthenticationHandler authHandler, Context context) {
        this.fragment = fragment;
        handler = authHandler;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        NavigationHandler bannerHandler = handler.getBannerNavigation();
        if (bannerHandler != null) {
            bannerHandler.start(this.context);
        }
    }
}
