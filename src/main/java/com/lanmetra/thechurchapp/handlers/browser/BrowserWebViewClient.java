/*
 * Forwards the web view's callbacks to the browser fragment: a finished page goes to onPageLoaded,
 * load errors to showLoadError, and followed links to handleUrlLoad, whose true result stops the
 * web view loading the link itself. Any SSL error cancels that load.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient
{
  /**
   * createWebViewClient passes the same fragment for both arguments.
   */
  final BrowserFragment fragment;
  final BrowserFragment outerFragment;

  BrowserWebViewClient(BrowserFragment outerFragment, BrowserFragment innerFragment)
  {
    this.outerFragment = outerFragment;
    this.fragment = innerFragment;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    fragment.onPageLoaded(view, url);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    fragment.showLoadError(view, errorCode, description, failingUrl);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    return fragment.handleUrlLoad(view, url);
  }
}
