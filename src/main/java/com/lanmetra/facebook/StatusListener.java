/*
 * Plain two-method callback; FacebookStatusListener maps these onto onSuccess and onFailure.
 */
package com.lanmetra.facebook;

/**
 * Hears the result of an authorization: a refresh when it succeeded, a message when it failed or
 * was cancelled.
 */
public interface StatusListener {

	void onStatusRefresh();

	void onStatusMessage(String message);

}
