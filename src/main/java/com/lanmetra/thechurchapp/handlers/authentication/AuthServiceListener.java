/*
 * SAX end-of-text hook that stores the body of the authservice element as the handler's auth
 * service, the base address later used for sign-in.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.sax.EndTextElementListener;

class AuthServiceListener implements EndTextElementListener {
    final AuthenticationParser parser;
    final AuthenticationHandler handler;

    AuthServiceListener(AuthenticationParser authenticationParser, AuthenticationHandler authHandler) {
        this.parser = authenticationParser;
        this.handler = authHandler;
    }

    @Override
    public void end(String body) {
        this.handler.setAuthService(body);
    }
}
