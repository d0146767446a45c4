/*
 * Ends the tweet screen through the fragment's finishScreen when its close button is clicked.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetCloseListener implements View.OnClickListener {
  final TweetFragment outerFragment;

  final TweetFragment fragment;

  TweetCloseListener(TweetFragment outerFragment, TweetFragment fragment) {
    super();
    this.outerFragment = outerFragment;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.finishScreen();
  }
}
