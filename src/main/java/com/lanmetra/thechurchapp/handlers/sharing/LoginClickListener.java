/*
 * Click handler for the Twitter login button: it shows the fragment's spinner, then submits the
 * login, and the fragment's onSuccess or onFailure hides the spinner again.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
  final TwitterLoginFragment outerFragment;

  final TwitterLoginFragment fragment;

  LoginClickListener(TwitterLoginFragment outerFragment, TwitterLoginFragment fragment) {
    super();
    this.outerFragment = outerFragment;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showProgress(View.VISIBLE);
    fragment.submitLogin();
  }
}
