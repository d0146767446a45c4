/*
 * SAX end-of-text hook storing the top-level link text, the target passed with the handler name
 * for post-login navigation.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.sax.EndTextElementListener;

class LinkListener implements EndTextElementListener {
    final AuthenticationParser parser;
    final AuthenticationHandler handler;

    LinkListener(AuthenticationParser authenticationParser, AuthenticationHandler authHandler) {
        this.parser = authenticationParser;
        this.handler = authHandler;
    }

    @Override
    public void end(String body) {
        this.handler.setLink(body);
    }
}
