// Stand-in for the old Facebook Android SDK's FacebookError, seen by the app under the obfuscated name com.a.a.i.
package com.a.a;

public class i extends RuntimeException {

	public i(String message) {
		super(message);
	}
}
