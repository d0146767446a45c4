// Stand-in for the old Facebook Android SDK's DialogError, seen by the app under the obfuscated name com.a.a.e.
package com.a.a;

public class e extends Throwable {

	public e(String message) {
		super(message);
	}
}
