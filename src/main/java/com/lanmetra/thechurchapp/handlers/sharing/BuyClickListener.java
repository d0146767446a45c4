/*
 * Opens the sharing view's internal browser when the buy button is clicked. The clicked view is
 * ignored.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
  final SharingView view;

  BuyClickListener(SharingView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.openInternalBrowser();
  }
}
