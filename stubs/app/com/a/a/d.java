// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner.RequestListener, which the app calls under
// the obfuscated name com.a.a.d: the completion and I/O failure of a request.
package com.a.a;

import java.io.IOException;

public interface d {

	void a(String response, Object state);

	void a(IOException e, Object state);
}
