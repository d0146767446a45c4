/*
 * onSuccess gets its payload as a plain Object, which callers cast according to the request name.
 */
package com.lanmetra.util;

/**
 * Receives the result of a named request on the UI thread.
 */
public interface RequestCallback
{
  void onSuccess(String requestName, Object data);

  void onFailure(String requestName);
}
