/*
 * Navigation handler for the login screen that holds the values parsed from its XML: banner image,
 * banner target, next-screen target and auth service. AuthenticationParser fills it through the
 * setters. The fragment reads it to build the banner, the sign-in URL and the post-login
 * navigation.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class AuthenticationHandler extends NavigationHandler {

    private String bannerImage;
    private String bannerHandler;
    private String bannerLink;
    private String link;
    private String handler;
    private String authService;

    /**
     * Cached, so createFragment returns the same AuthenticationFragment on every call after the
     * first.
     */
    protected HandlerFragment fragment = null;

    public AuthenticationHandler() {
        handlerType = HandlerType.Authentication;
    }

    @Override
    public HandlerFragment createFragment() {
        if (fragment == null) {
            fragment = new AuthenticationFragment(this);
        }
        return fragment;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerHandler(String bannerHandler) {
        this.bannerHandler = bannerHandler;
    }

    public boolean hasBannerImage() {
        // Null and empty both count as no banner.
        return bannerImage != null && !bannerImage.equals("");
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getAuthService() {
        return authService;
    }

    public void setAuthService(String authService) {
        this.authService = authService;
    }

    public NavigationHandler getBannerNavigation() {
        // Built anew on each call from the stored banner handler and banner link.
        return NavigationHandler.createFromString(bannerHandler, bannerLink);
    }

    @Override
    public HandlerCallback getLoader() {
        // Returns a new parser per load, which writes the parsed values back into this handler.
        return new AuthenticationParser();
    }

    public NavigationHandler getNavigation() {
        return NavigationHandler.createFromString(handler, link);
    }
}
