/*
 * Steps the fragment's web view forward one history entry, then refreshes the back and forward
 * buttons to match.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.view.View;

class ForwardClickListener implements View.OnClickListener
{
  final BrowserFragment fragment;

  ForwardClickListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.webView.goForward();
    fragment.updateNavButtons();
  }
}
