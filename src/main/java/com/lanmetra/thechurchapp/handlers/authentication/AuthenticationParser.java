/*
 * Loader callback that parses the authentication XML into the given AuthenticationHandler using
 * android.sax listeners. There is one listener per element, and each calls one setter when its
 * element's text ends.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class AuthenticationParser implements HandlerCallback {

    @Override
    public void onHandlerReady(String xml, NavigationHandler handler) {
        // The cast assumes an AuthenticationHandler; any other handler type throws
        // ClassCastException here.
        AuthenticationHandler authHandler = (AuthenticationHandler)handler;

        RootElement root = new RootElement("data");
        // banner and authservice use getChild, so they may be absent. handler, link and the three
        // banner children use requireChild.
        Element bannerElt = root.getChild("banner");

        Element authElt = root.getChild("authservice");
        authElt.setEndTextElementListener(new AuthServiceListener(this, authHandler));

        Element handlerElt = root.requireChild("handler");
        handlerElt.setEndTextElementListener(new HandlerListener(this, authHandler));

        Element linkElt = root.requireChild("link");
        linkElt.setEndTextElementListener(new LinkListener(this, authHandler));

        // These required children apply only inside a banner element that is present.
        Element bannerHandlerElt = bannerElt.requireChild("handler");
        bannerHandlerElt.setEndTextElementListener(new BannerHandlerListener(this, authHandler));

        Element bannerLinkElt = bannerElt.requireChild("link");
        bannerLinkElt.setEndTextElementListener(new BannerLinkListener(this, authHandler));

        Element bannerImageElt = bannerElt.requireChild("image");
        bannerImageElt.setEndTextElementListener(new BannerImageListener(this, authHandler));

        try {
            Xml.parse(xml, root.getContentHandler());
            Log.i("AuthenticationParser", "Parsed");
        } catch (Exception ex) {
            Log.e("AuthenticationParser", ex.toString());
        }
    }

}
