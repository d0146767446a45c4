/*
 * SAX end-of-text hook storing the top-level handler text, which getNavigation pairs with the link
 * to pick the screen shown after login.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.sax.EndTextElementListener;

class HandlerListener implements EndTextElementListener {
    final AuthenticationHandler handler;
    final AuthenticationParser parser;

    HandlerListener(AuthenticationParser authenticationParser, AuthenticationHandler authHandler) {
        this.parser = authenticationParser;
        this.handler = authHandler;
    }

    @Override
    public void end(String body) {
        this.handler.setHandler(body);
    }
}
