/*
 * Opens the actions dialog of the owning browser fragment whenever the bound view is tapped.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.view.View;

class ActionsClickListener implements View.OnClickListener
{
  final BrowserFragment fragment;

  ActionsClickListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.showActionsDialog();
  }
}
