/*
 * Login screen for an authentication handler. onLoaded wires the banner, the sign-in button and
 * the remember-me checkbox, then refills the form from shared preferences. Sign-in goes through
 * SignInClickListener, which builds a query URL from the handler's auth service and calls login.
 * The request's AuthCallback then hides the spinner and passes the reply to handleLoginResult,
 * which navigates on, shows an alert, or offers a fix link. The preferences authRemember,
 * authUsername and authPassword are shared by saveIfRemembered, restoreFormState,
 * rememberCredentials and clearCredentials.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.hash.HashGenerator;
import com.lanmetra.widgets.BetterImageView;

public class AuthenticationFragment extends HandlerFragment {

    /**
     * Set once by the constructor and used by the banner, sign-in and navigation paths.
     */
    private AuthenticationHandler authHandler = null;

    @SuppressLint("ValidFragment")
    public AuthenticationFragment(AuthenticationHandler authHandler) {
        super(authHandler);
        this.authHandler = authHandler;
    }

    private DialogInterface.OnClickListener createBrowserListener(String url) {
        FragmentActivity context = getActivity();
        return new ExternalLinkListener(this, url, context);
    }

    private String getFieldText(int resId) {
        // Casts whatever view has that id to TextView, so the id must name a text field in the
        // layout.
        TextView textView = (TextView)findView(resId);
        return textView.getText().toString();
    }

    /**
     * Keeps any query already in authPath and appends both parameters, which Uri.Builder encodes.
     * For example, path auth with user ann gives auth?username=ann&hashedPassword= followed by the
     * hash.
     */
    final String buildLoginUrl(String authPath, String username, String hashedPassword) {
        Uri.Builder builder = Uri.parse(authPath).buildUpon();
        builder.appendQueryParameter("username", username);
        builder.appendQueryParameter("hashedPassword", hashedPassword);
        return builder.build().toString();
    }

    private void setFieldText(int resId, String text) {
        TextView textView = (TextView)findView(resId);
        textView.setText(text);
    }

    private void setupBanner(AuthenticationHandler authHandler) {
        // Without a non-empty image, the banner keeps its layout visibility and gets no click
        // listener.
        if (authHandler.hasBannerImage()) {
            BetterImageView imageView = (BetterImageView)findView(R.id.banner);
            imageView.setVisibility(View.VISIBLE);
            imageView.setCornerRadius(8.0);
            imageView.setOnClickListener(createBannerListener(authHandler));
            ImageLoader.display(imageView, authHandler.getBannerImage(), true);
        }
    }

    void handleLoginResult(String xml, AuthenticationHandler handler) {
        // A null parse result is treated as a plain rejection, so unparseable XML shows the
        // generic failure alert.
        AuthResponseParser parser = new AuthResponseParser();
        AuthResponse response = parser.parse(xml);
        AuthResult result = response != null ? response.getResult() : AuthResult.REJECTED;

        switch (result) {
            case ACCEPTED:
                navigateNext();
                break;
            case REJECTED:
                showAlert(getString(R.string.authentication_failed));
                break;
            case REJECTED_WITH_ACTION:
                // The server message goes on its own line below the generic failure text, and the
                // fix URL is bound to the negative button.
                showErrorDialog(getString(R.string.authentication_failed) + "\n" + response.getMessage(), response.getFixUrl());
                break;
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick Ignore, which only dismisses, or Fix,
     * which opens the URL in the external browser.
     */
    private void showErrorDialog(String message, String fixUrl) {
        String ignoreTitle = getString(R.string.ignore);
        String fixTitle = getString(R.string.fix);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ignoreTitle, createDismissListener())
                .setNegativeButton(fixTitle, createBrowserListener(fixUrl));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private View.OnClickListener createBannerListener(AuthenticationHandler authHandler) {
        FragmentActivity context = getActivity();
        return new BannerClickListener(this, this.authHandler, context);
    }

    void setSpinnerVisibility(int visibility) {
        ProgressBar progressBar = (ProgressBar)findView(R.id.spinner);
        progressBar.setVisibility(visibility);
    }

    void login(String authPath, AuthenticationHandler authHandler) {
        setSpinnerVisibility(View.VISIBLE);
        // Credentials are saved before the request is sent, so a remembered login is stored even
        // when the server rejects it.
        saveIfRemembered();
        // authPath here is the full login URL from buildLoginUrl, not the bare auth service.
        ApiClient.getInstance().requestStructure(authPath, authHandler.getName(), new AuthCallback(this, this, authHandler));
    }

    private void saveCredentials(String username, String hashedPassword) {
        // Writes the remember flag and both fields in one commit, which saves synchronously on the
        // calling thread.
        SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
        editor.putBoolean("authRemember", true);
        editor.putString("authUsername", username);
        editor.putString("authPassword", hashedPassword);
        editor.commit();
    }

    private View.OnClickListener createSignInListener(AuthenticationHandler authHandler) {
        // The auth service is read when the button is wired in onLoaded, so a later setAuthService
        // does not change this listener's base URL.
        String authPath = authHandler.getAuthService();
        return new SignInClickListener(this, this, authPath, authHandler);
    }

    /**
     * A single OK button that only dismisses, leaving the form as it was for another try.
     */
    private void showAlert(String message) {
        String okTitle = getString(R.string.ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setNeutralButton(okTitle, createDismissListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupSignInButton(AuthenticationHandler authHandler) {
        Button button = (Button)findView(R.id.sign_in_button);
        button.setOnClickListener(createSignInListener(authHandler));
    }

    private void showTitle() {
        setActivityTitle(getString(R.string.authentication_title));
    }

    private void navigateNext() {
        NavigationHandler handler = this.authHandler.getNavigation();
        // When getNavigation returns null, an accepted login leaves the user on this screen.
        if (handler != null) {
            handler.start(getActivity());
        }
    }

    private DialogInterface.OnClickListener createDismissListener() {
        return new DismissListener(this);
    }

    final String getUsername() {
        return getFieldText(R.id.username);
    }

    final String getHashedPassword() {
        // Each call rehashes the current password field text with HashGenerator.sha1OfText.
        return HashGenerator.sha1OfText(getFieldText(R.id.password));
    }

    /**
     * Removes all three stored keys and empties both fields, so unchecking the box forgets the
     * form as well as the stored copy.
     */
    final void clearCredentials() {
        SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
        editor.remove("authRemember");
        editor.remove("authUsername");
        editor.remove("authPassword");
        editor.commit();
        setFieldText(R.id.username, "");
        setFieldText(R.id.password, "");
    }

    /**
     * Only sets the flag; saveIfRemembered stores the username and password later, when login
     * runs.
     */
    final void rememberCredentials() {
        SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
        editor.putBoolean("authRemember", true);
        editor.commit();
    }

    private View.OnClickListener createRememberListener() {
        return new RememberCheckListener(this, this);
    }

    private void saveIfRemembered() {
        SharedPreferences prefs = TheChurchApp.getPreferences();
        // Checks the stored flag rather than the checkbox, which RememberCheckListener keeps in
        // step. The password field text is stored as it stands.
        boolean isChecked = prefs.getBoolean("authRemember", false);
        if (isChecked) {
            String username = getFieldText(R.id.username);
            String password = getFieldText(R.id.password);
            saveCredentials(username, password);
        }
    }

    private void restoreFormState() {
        SharedPreferences prefs = TheChurchApp.getPreferences();
        // Missing keys default to false and empty strings, so a first visit shows an unchecked box
        // and blank fields.
        boolean isChecked = prefs.getBoolean("authRemember", false);
        View.OnClickListener listener = createRememberListener();

        CheckBox checkbox = (CheckBox)findView(R.id.remember_me_checkbox);
        checkbox.setChecked(isChecked);
        checkbox.setOnClickListener(listener);
        String username = prefs.getString("authUsername", "");
        setFieldText(R.id.username, username);
        String password = prefs.getString("authPassword", "");
        // The stored password value is written back into the password field.
        setFieldText(R.id.password, password);
    }

    @Override
    public int getLayoutId() {
        return R.layout.authentication;
    }

    @Override
    public void onLoaded() {
        // Title, banner, button and form are set up before showContent reveals the layout.
        showTitle();
        setupBanner(this.authHandler);
        setupSignInButton(this.authHandler);
        restoreFormState();
        showContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
