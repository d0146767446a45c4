// Stand-in for the old Facebook Android SDK's DialogError (com.facebook.android), which the app is handed.
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
