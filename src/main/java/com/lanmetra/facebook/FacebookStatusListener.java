/*
 * Implementers supply only onSuccess and onFailure, and the default methods route every
 * StatusListener refresh or message to them.
 */
package com.lanmetra.facebook;

/**
 * The status callbacks under the names the sharing views use: a status refresh is a success and
 * a status message is a failure.
 */
public interface FacebookStatusListener extends StatusListener {

	void onSuccess();

	void onFailure(String message);

	@Override
	default void onStatusRefresh() {
		onSuccess();
	}

	@Override
	default void onStatusMessage(String message) {
		onFailure(message);
	}

}
