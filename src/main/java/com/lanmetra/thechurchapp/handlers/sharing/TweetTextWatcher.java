/*
 * Keeps the tweet screen's character counter in step with the text box by asking the fragment to
 * recount after each edit.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the remaining-character count after every change to the tweet text.
 */
class TweetTextWatcher implements TextWatcher {
  final TweetFragment outerFragment;

  final TweetFragment fragment;

  TweetTextWatcher(TweetFragment outerFragment, TweetFragment fragment) {
    super();
    this.outerFragment = outerFragment;
    this.fragment = fragment;
  }

  /**
   * The two before-change and during-change hooks stay empty. Counting after the edit sees the
   * final text, once per change.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    fragment.updateCharacterCount();
  }
}
