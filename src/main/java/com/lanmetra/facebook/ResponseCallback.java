/*
 * Receives a response body together with the state that came with it.
 */
package com.lanmetra.facebook;

public interface ResponseCallback {

	void onResponse(String response, Object state);

}
