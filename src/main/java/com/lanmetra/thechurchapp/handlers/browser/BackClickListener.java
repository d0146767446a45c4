/*
 * Steps the fragment's web view back one history entry, then refreshes the back and forward
 * buttons to match the new history.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final BrowserFragment fragment;

  BackClickListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.webView.goBack();
    fragment.updateNavButtons();
  }
}
