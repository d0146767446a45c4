/*
 * A ResponseCallback that ignores every response; subclasses override onResponse.
 */
package com.lanmetra.facebook;

public class DefaultResponseCallback implements ResponseCallback {

	@Override
	public void onResponse(String response, Object state) {
		// do nothing
	}

}
