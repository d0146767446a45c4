/*
 * A one-method sink; AttachedUrlLoader calls it with "attached_url_task" as the request name.
 */
package com.lanmetra.util;

/**
 * Receives text to add to what the user is writing, such as a URL that finished loading.
 */
public interface TextAppender
{
  void appendText(String requestName, String url);
}
