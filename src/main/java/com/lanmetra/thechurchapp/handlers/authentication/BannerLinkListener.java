/*
 * SAX end-of-text hook storing the banner link text, which is used with the banner handler text
 * when the banner is clicked.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.sax.EndTextElementListener;

class BannerLinkListener implements EndTextElementListener {
    final AuthenticationHandler handler;
    final AuthenticationParser parser;

    BannerLinkListener(AuthenticationParser authenticationParser, AuthenticationHandler authHandler) {
        this.parser = authenticationParser;
        this.handler = authHandler;
    }

    @Override
    public void end(String body) {
        this.handler.setBannerLink(body);
    }
}
