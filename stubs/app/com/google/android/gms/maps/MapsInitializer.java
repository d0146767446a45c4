// Stand-in for Google Play services Maps (pre-2016 API), which no registry serves as a jar. Nothing to set up here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	public static void initialize(Context context) {
	}
}
