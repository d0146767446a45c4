/*
 * Compose screen for a tweet, which TwitterHandler creates when it is in tweet mode. onCreateView
 * stretches the window, makes a TwitterPresenter, wires the close, logout and tweet buttons,
 * greets the user and loads the draft text and any attached URL. A tap on tweet posts the trimmed
 * text through the presenter, which reports back through onSuccess or onFailure under a request
 * name. When the post succeeds, a toast shows and the activity closes.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.AttachedUrlLoader;
import com.lanmetra.util.RequestCallback;
import com.lanmetra.util.TextAppender;
import com.lanmetra.util.TwitterPresenter;

public class TweetFragment extends HandlerFragment implements TextAppender, RequestCallback {
  private TwitterPresenter presenter;

  @SuppressLint("ValidFragment")
  public TweetFragment(TwitterHandler handler) {
    super(handler);
  }

  @Override
  public int getLayoutId() {
    return R.layout.twitter_tweet;
  }

  private String getFieldText(int id) {
    // Trimmed, so spaces at either end are neither posted nor counted.
    return ((EditText)findView(id)).getText().toString().trim();
  }

  private void setFieldText(int id, String text) {
    ((TextView)findView(id)).setText(text);
  }

  void showProgress(int visibility) {
    ((ProgressBar)findView(R.id.spinner)).setVisibility(visibility);
  }

  @Override
  public void onFailure(String requestName) {
    showProgress(View.GONE);

    // Only the post request raises an alert, and any other request name just hides the spinner.
    if (requestName.equals("new_status_task")) {
      String title = getString(R.string.twitter_failed);
      String instructions = getString(R.string.twitter_failed_instructions);
      AppUtils.showAlert(getActivity(), title, instructions);
    }
  }

  @Override
  public void onSuccess(String requestName, Object data) {
    showProgress(View.GONE);

    if (requestName.equals("new_status_task")) {
      AppUtils.showToast(getActivity(), getString(R.string.twitter_status_updated));
      finishScreen();
    }
  }

  @Override
  public void appendText(String requestName, String url) {
    TextView textField = (TextView)findView(R.id.text);
    // A space and then the URL are added after whatever the field holds, so "Hi" becomes "Hi "
    // followed by the URL.
    textField.setText(String.format("%s %s", textField.getText(), url));
  }

  @Override
  public int getBackgroundColorRes() {
    return R.color.overlay_sharing_black;
  }

  private void bindCloseButton() {
    ImageButton closeButton = (ImageButton)findView(R.id.close);
    closeButton.setOnClickListener(new TweetCloseListener(this, this));
  }

  private void bindLogoutButton() {
    TextView logoutButton = (TextView)findView(R.id.logout);
    logoutButton.setOnClickListener(new LogoutClickListener(this, this));
  }

  private void showGreeting() {
    setFieldText(R.id.hello, String.format("Hello, %s", presenter.getUserName()));
  }

  private void bindTweetButton() {
    Button tweetButton = (Button)findView(R.id.tweet_button);
    tweetButton.setOnClickListener(new TweetClickListener(this, this));
  }

  private void loadTweetDraft() {
    TwitterHandler handler = (TwitterHandler)this.handler;

    if (handler.attachedUrl != null) {
      // The loader gets this fragment as its TextAppender.
      AttachedUrlLoader loader = new AttachedUrlLoader(this);
      loader.load(handler.attachedUrl);
    }

    // With no text, no watcher is attached and the count field is never filled here.
    if (handler.text != null) {
      TextView textField = (TextView)findView(R.id.text);
      textField.setText(handler.text);
      textField.addTextChangedListener(createTextWatcher());
      updateCharacterCount();
    }
  }

  final void submitTweet() {
    String status = getFieldText(R.id.text);
    presenter.postTweet(status);
  }

  final void updateCharacterCount() {
    TextView countField = (TextView)findView(R.id.count);
    // The count is 140 minus the trimmed length. For example, 150 characters give -10 in red, and
    // 120 give 20 in white.
    int maximum = 140;
    int length = getFieldText(R.id.text).length();
    int remaining = maximum - length;
    countField.setText(String.valueOf(remaining));

    int colorRes = (remaining < 0) ? R.color.error_red : R.color.white;
    countField.setTextColor(getActivity().getResources().getColor(colorRes));
  }

  final void clearSession() {
    // The logout goes through the presenter's static method and needs no instance, and then the
    // screen closes.
    TwitterPresenter.logout();
    finishScreen();
  }

  final void finishScreen() {
    getActivity().finish();
  }

  private TextWatcher createTextWatcher() {
    return new TweetTextWatcher(this, this);
  }

  @Override
  public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    this.setViewportBackground(getBackgroundColorRes());
    // The host window is stretched to full size, and the soft keyboard stays hidden when the
    // screen opens.
    getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // The presenter must exist before showGreeting reads the user name from it.
    presenter = new TwitterPresenter(this);
    bindCloseButton();
    bindLogoutButton();
    showGreeting();
    bindTweetButton();
    loadTweetDraft();

    return view;
  }
}
