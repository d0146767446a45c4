/*
 * Refreshes the browser's back and forward buttons on every touch of the web view, returning false
 * so the touch still reaches the web view for scrolling and links.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener
{
  final BrowserFragment fragment;

  WebViewTouchListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    fragment.updateNavButtons();
    return false;
  }
}
