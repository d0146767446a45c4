/*
 * Builds form-encoded POST requests for sign-in and status updates and runs them through
 * HttpRequestTask with itself as the callback, so it can store the sign-in result in shared
 * preferences before passing results on. Sign-in state lives only in those preferences: isLoggedIn
 * and postTweet read the saved token, and logout removes it. setUsername and setPassword must be
 * called before login, because login reads those fields as they are at that moment.
 */
package com.lanmetra.util;

import android.content.SharedPreferences;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in to Twitter with a username and password (xAuth), keeps the access token in the app's
 * preferences and posts status updates with it. Requests go through HttpRequestTask to the API at
 * the "twitter.api.url" system property, and their results reach the callback by request name.
 */
public class TwitterPresenter implements RequestCallback
{
  /**
   * Read on each request, so setting the system property sends the calls elsewhere, e.g. to a test
   * server.
   */
  private static final String API_URL_PROPERTY = "twitter.api.url";

  private static final String KEY_TOKEN = "twitter_oauth_token";
  private static final String KEY_TOKEN_SECRET = "twitter_oauth_token_secret";
  private static final String KEY_SCREEN_NAME = "twitter_screen_name";

  private RequestCallback callback;
  private String username;
  private String password;

  public TwitterPresenter(RequestCallback callback)
  {
    this.callback = callback;
  }

  public void setUsername(String username)
  {
    this.username = username;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public boolean isLoggedIn()
  {
    // Only the token decides; the secret and screen name are not checked.
    return(TheChurchApp.getPreferences().getString(KEY_TOKEN, null) != null);
  }

  public String getUserName()
  {
    return(TheChurchApp.getPreferences().getString(KEY_SCREEN_NAME, null));
  }

  public void login()
  {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("x_auth_username", this.username));
    params.add(new BasicNameValuePair("x_auth_password", this.password));
    params.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
    // The request name routes the response in onSuccess to the branch that saves the token.
    send("authentication_task", new HttpPost(getApiUrl() + "/oauth/access_token"), params);
  }

  public void postTweet(String status)
  {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("status", status));
    HttpPost request = new HttpPost(getApiUrl() + "/1.1/statuses/update.json");
    // With no saved token, the header carries an empty oauth_token value.
    request.setHeader("Authorization", String.format("OAuth oauth_token=\"%s\"", TheChurchApp.getPreferences().getString(KEY_TOKEN, "")));
    send("new_status_task", request, params);
  }

  private static String getApiUrl()
  {
    return(System.getProperty(API_URL_PROPERTY, "https://api.twitter.com"));
  }

  public static void logout()
  {
    // commit writes synchronously and returns when the write is done.
    TheChurchApp.getPreferences().edit().remove(KEY_TOKEN).remove(KEY_TOKEN_SECRET).remove(KEY_SCREEN_NAME).commit();
  }

  private void send(String requestName, HttpPost request, List<NameValuePair> params)
  {
    try
    {
      // UTF-8 is always supported by Java, so this exception is not expected and is rethrown
      // unchecked.
      request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
    // The request's result comes back through onSuccess or onFailure on this object.
    new HttpRequestTask(requestName, this).execute(request);
  }

  /**
   * A sign-in answer without a token counts as a failure; a good one is stored before the
   * callback hears of it.
   */
  public void onSuccess(String requestName, Object data)
  {
    if (requestName.equals("authentication_task"))
    {
      HttpResponseData response = (HttpResponseData)data;
      String token = response.getParam("oauth_token");
      // A missing token takes the failure path, so the callback gets onFailure with this request
      // name and nothing is stored.
      if (token == null)
      {
        onFailure(requestName);
        return;
      }
      SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
      editor.putString(KEY_TOKEN, token);
      editor.putString(KEY_TOKEN_SECRET, response.getParam("oauth_token_secret"));
      editor.putString(KEY_SCREEN_NAME, response.getParam("screen_name"));
      // Saved before the callback runs, so isLoggedIn is already true when it hears of success.
      editor.commit();
    }
    // Other requests, such as "new_status_task", pass straight through.
    this.callback.onSuccess(requestName, data);
  }

  public void onFailure(String requestName)
  {
    this.callback.onFailure(requestName);
  }
}
