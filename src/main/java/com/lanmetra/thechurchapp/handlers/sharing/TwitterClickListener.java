/*
 * Starts the sharing view's Twitter share on a click of its button, ignoring the clicked view.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TwitterClickListener implements View.OnClickListener {
  final SharingView view;

  TwitterClickListener(SharingView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.shareOnTwitter();
  }
}
