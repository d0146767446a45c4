/*
 * Starts the sharing view's email share when its button is clicked, whatever view reports the
 * click.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
  final SharingView view;

  EmailClickListener(SharingView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.shareByEmail();
  }
}
