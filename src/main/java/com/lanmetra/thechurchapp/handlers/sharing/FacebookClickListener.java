/*
 * Starts the sharing view's Facebook share on a click of its button, ignoring the clicked view.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class FacebookClickListener implements View.OnClickListener {
  final SharingView view;

  FacebookClickListener(SharingView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.shareOnFacebook();
  }
}
