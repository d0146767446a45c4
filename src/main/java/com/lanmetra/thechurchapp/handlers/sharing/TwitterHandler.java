/*
 * Navigation handler that carries the tweet text and attached URL to TwitterActivity by parcelling
 * itself into the intent. tweetMode picks the fragment that activity shows: the login form when
 * false, the compose form when true.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class TwitterHandler extends NavigationHandler {
  public String attachedUrl;
  public String text;
  private boolean tweetMode;
  protected HandlerFragment fragment = null;

  public TwitterHandler() {
    this.fragment = null;
    this.attachedUrl = null;
    this.text = null;
    this.tweetMode = false;
  }

  @Override
  public Intent createIntent(Context context) {
    Intent i = new Intent(context, TwitterActivity.class);
    // The activity gets a parcelled copy, which holds only what writeToParcel writes; the cached
    // fragment is not included.
    i.putExtra("keyHandlerParcel", this);
    return i;
  }

  @Override
  public boolean loadData() {
    return true;
  }

  @Override
  public HandlerFragment createFragment() {
    // The first call fixes the fragment, so setting tweetMode afterwards does not replace it.
    if (fragment == null) {
      if (this.tweetMode)
        fragment = new TweetFragment(this);
      else
        fragment = new TwitterLoginFragment(this);
    }
    return fragment;
  }

  @Override
  public void readFromParcel(Parcel in) {
    super.readFromParcel(in);
    // Fields are read in the same order writeToParcel writes them, after the superclass's data.
    // Changing one order without the other shifts every field that follows.
    this.attachedUrl = in.readString();
    this.text = in.readString();
    this.tweetMode = in.readByte() == 1;
  }
  
  public void setTweetMode(boolean mode) {
    this.tweetMode = mode;
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeString(this.attachedUrl);
    out.writeString(this.text);
    byte b = this.tweetMode ? (byte)1 : (byte)0;
    out.writeByte(b);
  }
}
