package com.lanmetra.thechurchapp.handlers.authentication;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final AuthenticationFragment outer;
    final AuthenticationFragment fragment;
    final String baseUrl;
    final AuthenticationHandler handler;

    SignInClickListener(AuthenticationFragment fragment, AuthenticationFragment authHandler, String baseUrl, AuthenticationHandler authenticationHandler) {
        this.outer = fragment;
        this.fragment = authHandler;
        this.baseUrl = baseUrl;
        this.handler = authenticationHandler;
    }

    @Override
    public void onClick(View view) {
        String username = this.fragment.getUsername();
        String hashedPassword = this.fragment.getHashedPassword();
        String url = this.fragment.buildLoginUrl(this.baseUrl, username, hashedPassword);
        this.fragment.login(url, this.handler);
    }
}
