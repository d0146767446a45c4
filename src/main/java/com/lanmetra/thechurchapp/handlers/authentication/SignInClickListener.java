/*
 * Sign-in button handler that reads the username and hashes the password at click time. It appends
 * both to the base auth URL fixed at construction and passes the result to the fragment's login.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final AuthenticationFragment outer;
    final AuthenticationFragment fragment;
    final String baseUrl;
    final AuthenticationHandler handler;

    SignInClickListener(AuthenticationFragment outer, AuthenticationFragment fragment, String baseUrl, AuthenticationHandler handler) {
        this.outer = outer;
        this.fragment = fragment;
        this.baseUrl = baseUrl;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // Because the fields are read inside onClick, edits made after the listener was attached
        // are used.
        String username = this.fragment.getUsername();
        String hashedPassword = this.fragment.getHashedPassword();
        String url = this.fragment.buildLoginUrl(this.baseUrl, username, hashedPassword);
        this.fragment.login(url, this.handler);
    }
}
