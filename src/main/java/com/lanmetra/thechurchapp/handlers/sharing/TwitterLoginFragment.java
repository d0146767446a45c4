/*
 * Twitter login form, shown when the handler is not in tweet mode. The login button shows the
 * spinner and passes the trimmed username and password to a TwitterPresenter, which reports
 * through onSuccess or onFailure under the request name "authentication_task". On success, or at
 * once if the presenter is already logged in, the same handler is started again in tweet mode and
 * this activity finishes, handing over to the compose screen.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.RequestCallback;
import com.lanmetra.util.TwitterPresenter;

public class TwitterLoginFragment extends HandlerFragment implements RequestCallback {
  private TwitterPresenter presenter;

  public TwitterLoginFragment() {
    super();
  }

  @SuppressLint("ValidFragment")
  public TwitterLoginFragment(TwitterHandler handler) {
    super(handler);
  }

  @Override
  public int getLayoutId() {
    return R.layout.twitter_login;
  }

  void showProgress(int visibility) {
    ((ProgressBar)findView(R.id.spinner)).setVisibility(visibility);
  }

  private void setFieldText(int id, String text) {
    ((EditText)findView(id)).setText(text);
  }

  private String getFieldText(int id) {
    // The password is trimmed too, so spaces at its ends never reach the presenter.
    return ((EditText)findView(id)).getText().toString().trim();
  }

  @Override
  public void onFailure(String requestName) {
    showProgress(View.GONE);

    if (requestName.equals("authentication_task")) {
      String title = getString(R.string.login_failed);
      String instructions = getString(R.string.login_failed_instructions);
      AppUtils.showAlert(getActivity(), title, instructions);
      // Only the password is cleared, and the username stays for another try.
      setFieldText(R.id.password, "");
    }
  }

  @Override
  public int getBackgroundColorRes() {
    return R.color.overlay_sharing_black;
  }

  @Override
  public void onSuccess(String requestName, Object data) {
    showProgress(View.GONE);

    // Other request names only hide the spinner.
    if (requestName.equals("authentication_task"))
      onLoginSuccess();
  }

  private void bindCloseButton() {
    ImageButton closeButton = (ImageButton)findView(R.id.close);
    closeButton.setOnClickListener(new TwitterLoginCloseListener(this, this));
  }

  private void bindLoginButton() {
    Button loginButton = (Button)findView(R.id.login_button);
    loginButton.setOnClickListener(new LoginClickListener(this, this));
  }

  final void submitLogin() {
    String username = getFieldText(R.id.username);
    String password = getFieldText(R.id.password);
    presenter.setUsername(username);
    presenter.setPassword(password);
    presenter.login();
  }

  private void onLoginSuccess() {
    TwitterHandler handler = (TwitterHandler)this.handler;
    // Set before start so the handler that is started carries tweet mode and opens the compose
    // screen.
    handler.setTweetMode(true);
    handler.start(getActivity());

    // Finishing the login activity leaves the newly started compose activity in its place.
    finishLogin();
  }

  final void finishLogin() {
    showProgress(View.GONE);
    getActivity().finish();
  }

  @Override
  public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    this.setViewportBackground(getBackgroundColorRes());
    getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    bindCloseButton();
    bindLoginButton();

    // The presenter is created after the buttons are bound. When a login already exists, the
    // screen moves on at once without waiting for input.
    presenter = new TwitterPresenter(this);
    if (presenter.isLoggedIn()) {
      onLoginSuccess();
    }

    return view;
  }
}
