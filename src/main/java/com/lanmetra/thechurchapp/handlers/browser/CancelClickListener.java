/*
 * Handles the Cancel button of the actions dialog with no action of its own; the dialog still
 * closes through the standard button behaviour.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
  final BrowserFragment fragment;

  CancelClickListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // do nothing
  }
}
