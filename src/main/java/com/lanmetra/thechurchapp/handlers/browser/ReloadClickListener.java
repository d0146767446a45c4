/*
 * Reloads the current page of the fragment's web view when the bound view is tapped.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
  final BrowserFragment fragment;

  ReloadClickListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.webView.reload();
  }
}
