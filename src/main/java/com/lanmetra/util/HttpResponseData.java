package com.lanmetra.util;

import org.apache.http.HttpResponse;

public class HttpResponseData
{
  private String body;
  private String[] pairs;

  /**
   * The body is treated as name=value pairs joined by '&'.
   */
  HttpResponseData(HttpResponse response)
  {
    this.body = ConnectionUtils.readBody(response);
    this.pairs = this.body.split("&");
  }

  /**
   * Returns the first match or null. For "a=b=c" it returns "b", for "a=" it returns "", and values
   * are not URL-decoded.
   */
  public String getParam(String name)
  {
    String result = null;

    for (String pair : this.pairs)
    {
      if (pair.startsWith(name + "="))
      {
        result = pair.split("=", -1)[1].trim();
        break;
      }
    }

    return(result);
  }
}
