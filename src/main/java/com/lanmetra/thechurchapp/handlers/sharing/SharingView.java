/*
 * A row of share buttons for one SharingData item: Facebook, Twitter, email and buy. The
 * constructor inflates the layout, gives each button a listener built with this view, and
 * registers the view for Facebook login results. setSharing decides which buttons show from which
 * fields are filled, and setStyle swaps the icons. A Facebook share sets facebookShareStarted,
 * then either posts at once or waits for the login result, which arrives through onSuccess or
 * onFailure.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.Facebook;
import com.lanmetra.facebook.FacebookDialogListener;
import com.lanmetra.facebook.FacebookEventDispatcher;
import com.lanmetra.facebook.FacebookHandler;
import com.lanmetra.facebook.FacebookSessionManager;
import com.lanmetra.facebook.FacebookStatusListener;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ViewUtils;

public class SharingView extends LinearLayout implements FacebookStatusListener {
  private SharingData sharing;
  private int style;
  private View view;
  private Activity activity;
  private boolean facebookShareStarted = false;

  public SharingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The context must be an Activity, because it is cast here and later used to start handlers,
    // send email and open the Facebook dialog; any other context throws ClassCastException.
    this.activity = (Activity)context;

    // Listening starts as soon as the view is built, before setSharing has been called.
    FacebookSessionManager.getInstance().addStatusListener(this);

    view = ViewUtils.inflate(R.layout.sharing,this, activity);

    ImageButton facebook = (ImageButton)view.findViewById(R.id.facebook);
    ImageButton twitter = (ImageButton)view.findViewById(R.id.twitter);
    ImageButton email = (ImageButton)view.findViewById(R.id.email);
    ImageButton buy = (ImageButton)view.findViewById(R.id.buy);

    facebook.setOnClickListener(new FacebookClickListener(this));
    twitter.setOnClickListener(new TwitterClickListener(this));
    email.setOnClickListener(new EmailClickListener(this));
    buy.setOnClickListener(new BuyClickListener(this));
  }

  /**
   * A button shows only when sharing is set and the field's string form is non-empty. For example,
   * null or "" gives GONE, while " " stays VISIBLE because nothing is trimmed. GONE also frees the
   * button's space in the row.
   */
  private void updateButtonVisibility(int buttonId, Object field) {
    boolean isVisible = sharing != null &&  field != null && !field.toString().equals("");
    int visibility = isVisible ? View.VISIBLE : View.GONE;
    ImageButton button = (ImageButton)view.findViewById(buttonId);
    button.setVisibility(visibility);
  }

  /**
   * The buy button depends on browserUrl, the same URL that openInternalBrowser opens.
   */
  private void showBuyButton() {
    updateButtonVisibility(R.id.buy, sharing.browserUrl);
  }

  /**
   * Only the subject is checked, so the body may still be empty when the button shows.
   */
  private void showEmailButton() {
    updateButtonVisibility(R.id.email, sharing.emailSubject);
  }

  private void getAuthorizationToShareOnFacebook() {
    Log.d("SharingView", "Showing facebook login dialog.");
    String[] permissions = { "publish_stream" };
    Facebook session = getFacebook();
    // FORCE_DIALOG_AUTH makes the Facebook SDK use its own login dialog instead of single sign-on
    // through the Facebook app.
    session.authorize(activity, permissions, Facebook.FORCE_DIALOG_AUTH, new FacebookDialogListener());
  }

  private Facebook getFacebook() {
    return FacebookSessionManager.getInstance().getSession();
  }

  private void showFacebookButton() {
    // postMessage is what onSuccess copies into the FacebookHandler, so the button hides when
    // there is nothing to post.
    updateButtonVisibility(R.id.facebook, sharing.postMessage);
  }

  private void showTwitterButton() {
    updateButtonVisibility(R.id.twitter, sharing.text);
  }

  protected void shareOnFacebook() {
    // The flag is set before either branch, so onSuccess knows this view asked to post, whether it
    // runs directly below or later after login.
    facebookShareStarted = true;
    // When isSessionValid() is true the post goes out at once. Otherwise the login dialog opens, and
    // posting waits for onSuccess.
    if (getFacebook().isSessionValid()) {
      onSuccess();
      return;
    }

    getAuthorizationToShareOnFacebook();
  }

  protected void shareOnTwitter() {
    String text = sharing.text;
    String attachedUrl = (sharing.attachedUrl != null) ? sharing.attachedUrl.toString() : null;
    
    // A new TwitterHandler starts with tweetMode false, so it opens the login screen first, and
    // that screen moves on to composing once logged in.
    TwitterHandler handler = (TwitterHandler)NavigationHandler.create("twitter", Uri.EMPTY);
    handler.text = text.trim();
    handler.attachedUrl = attachedUrl;
    handler.start(activity);
  }

  protected void shareByEmail() {
    String subject = sharing.emailSubject;
    String body = sharing.emailBody;
    AppUtils.sendEmail(activity, subject, body);
  }

  protected void openInternalBrowser() {
    NavigationHandler.launchUrl("internalBrowser", sharing.browserUrl, activity);
  }

  public SharingData getSharing() {
    return sharing;
  }

  public int getStyle() {
    return style;
  }

  @Override
  protected void onLayout(boolean changes, int left, int top, int right, int bottom) {
    super.onLayout(changes, left, top, right, bottom);
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Lets go of this view, and so of its activity, once its screen is gone.
    FacebookEventDispatcher.removeStatusListener(this);
  }

  @Override
  public void onFailure(String message) {
    // Clearing the flag means a later login started elsewhere won't post this view's message.
    facebookShareStarted = false;
    Log.d("SharingView","Facebook authentication failed: " + message);
  }

  @Override
  public void onSuccess() {
    // Every SharingView ever made hears each login; only the one whose button started it posts.
    if (!facebookShareStarted) {
      return;
    }
    // The flag is cleared before posting, so one login posts once.
    facebookShareStarted = false;
    FacebookHandler handler = (FacebookHandler)NavigationHandler.create("facebook", Uri.EMPTY);
    handler.postMessage = sharing.postMessage;
    handler.start(activity);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // ViewGroup.setEnabled does not pass the state on to child views, so each button is set by
    // hand.
    super.setEnabled(enabled);

    ImageButton facebook = (ImageButton)view.findViewById(R.id.facebook);
    ImageButton twitter = (ImageButton)view.findViewById(R.id.twitter);
    ImageButton email = (ImageButton)view.findViewById(R.id.email);
    ImageButton buy = (ImageButton)view.findViewById(R.id.buy);

    facebook.setEnabled(enabled);
    twitter.setEnabled(enabled);
    email.setEnabled(enabled);
    buy.setEnabled(enabled);
  }

  public void setSharing(SharingData sharing) {
    this.sharing = sharing;
    // With a null argument the field is cleared, but the buttons keep their last visibility
    // because none is updated.
    if(sharing != null) {
      showBuyButton();
      showEmailButton();
      showFacebookButton();
      showTwitterButton();
    }
  }

  public void setStyle(int style) {
    this.style = style;
    if(view != null) {
      ImageView twitter = (ImageView)view.findViewById(R.id.twitter);
      ImageView facebook = (ImageView)view.findViewById(R.id.facebook);
      ImageView email = (ImageView)view.findViewById(R.id.email);

      // Only 1 picks the events icons, and 0 or any other value gets the standard set. The buy
      // button's image is not changed here.
      switch (this.style) {
        case 1:
          twitter.setImageResource(R.drawable.button_twitter_events);
          facebook.setImageResource(R.drawable.button_facebook_events);
          email.setImageResource(R.drawable.button_email_events);

          break;
        default:
          twitter.setImageResource(R.drawable.button_twitter);
          facebook.setImageResource(R.drawable.button_facebook);
          email.setImageResource(R.drawable.button_email);

          break;
      }

      invalidate();
    }
  }

}
