/*
 * Runs one Apache HttpClient request off the UI thread and reports the outcome to a
 * RequestCallback, tagged with requestKey. doInBackground executes the request given to execute
 * and turns a response that passes the 200 check into HttpResponseData. onPostExecute then calls
 * onSuccess with that data, or onFailure when it is null.
 */
package com.lanmetra.util;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestTask extends AsyncTask<Object, Integer, Object>
{
  private HttpRequestBase request;
  private RequestCallback callback;
  private String requestKey;

  public HttpRequestTask()
  {
  }

  public HttpRequestTask(String requestKey, RequestCallback callback)
  {
    this.callback = callback;
    this.requestKey = requestKey;
  }

  private RequestCallback getCallback()
  {
    return(this.callback);
  }

  protected void onPreExecute()
  {
  }

  protected Object doInBackground(Object[] params)
  {
    // execute must receive the HttpRequestBase as its first argument; any further arguments are
    // ignored.
    this.request = (HttpRequestBase)params[0];

    HttpClient httpclient = new DefaultHttpClient();
    HttpResponse response = null;
    HttpResponseData data = null;

    try
    {
      response = httpclient.execute(this.request);

      if ((response != null) && (ConnectionUtils.isStatusCode(response, 200)))
      {
        data = new HttpResponseData(response);
      }
    }
    catch (ClientProtocolException e)
    {
    }
    catch (IOException e)
    {
    }

    // Null here covers non-200 statuses, protocol errors and I/O errors alike.
    return(data);
  }

  protected void onProgressUpdate(Integer[] progress)
  {
  }

  /**
   * Runs on the UI thread. It needs the callback from the two-argument constructor.
   */
  protected void onPostExecute(Object result)
  {
    boolean failed = result == null;
    if (failed)
      getCallback().onFailure(this.requestKey);
    else
      getCallback().onSuccess(this.requestKey, result);
  }

}
