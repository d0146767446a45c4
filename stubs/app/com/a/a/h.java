// Stand-in for the old Facebook Android SDK's Facebook.DialogListener, which the app implements under the
// obfuscated name com.a.a.h: the outcome of the sign-in dialog.
package com.a.a;

import android.os.Bundle;

public interface h {

	void a(Bundle values);

	void a(e error);

	void a(i error);

	void a();
}
