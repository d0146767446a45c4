/*
 * Carries a connection that answered 200, together with the URL it was reached at after redirects.
 */
package com.lanmetra.util.download;

import java.net.HttpURLConnection;

public class DownloadResponse {
  public HttpURLConnection connection;
  public String url;
  final FileDownloadTask owner;

  protected DownloadResponse(final FileDownloadTask owner) {
       this.owner = owner;
  }
}
