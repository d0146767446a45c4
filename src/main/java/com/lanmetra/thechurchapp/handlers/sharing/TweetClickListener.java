/*
 * Click handler for the tweet button: it shows the fragment's spinner, then posts the tweet, and
 * the fragment hides the spinner when the request answers.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetClickListener implements View.OnClickListener {
  final TweetFragment outerFragment;

  final TweetFragment fragment;

  TweetClickListener(TweetFragment outerFragment, TweetFragment fragment) {
    super();
    this.outerFragment = outerFragment;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showProgress(View.VISIBLE);
    fragment.submitTweet();
  }
}
