/*
 * Closes the Twitter login screen through the fragment's finishLogin when its close button is
 * clicked.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TwitterLoginCloseListener implements View.OnClickListener {
  final TwitterLoginFragment outerFragment;

  final TwitterLoginFragment fragment;

  TwitterLoginCloseListener(TwitterLoginFragment outerFragment, TwitterLoginFragment fragment) {
    super();
    this.outerFragment = outerFragment;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.finishLogin();
  }
}
