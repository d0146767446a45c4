/*
 * Completion callback for the login request. Both outcomes hide the progress spinner first. A
 * failure is only logged, while a successful XML body goes to the fragment's handleLoginResult
 * together with the handler.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.util.Log;
import android.view.View;

import com.lanmetra.thechurchapp.api.StructureCallback;

class AuthCallback implements StructureCallback {
    final AuthenticationFragment outer;
    final AuthenticationFragment fragment;
    final AuthenticationHandler handler;

    AuthCallback(AuthenticationFragment fragment, AuthenticationFragment container, AuthenticationHandler authHandler) {
        this.outer = fragment;
        this.fragment = container;
        this.handler = authHandler;
    }

    @Override
    public void onFailure(Exception e) {
        this.fragment.setSpinnerVisibility(View.GONE);
        // No dialog is shown on failure, so the user only sees the spinner disappear.
        Log.d("AuthenticationFragment", "ERROR: " + e.toString());
    }

    @Override
    public void onSuccess(String xml) {
        this.fragment.setSpinnerVisibility(View.GONE);
        this.fragment.handleLoginResult(xml, this.handler);
    }
}
