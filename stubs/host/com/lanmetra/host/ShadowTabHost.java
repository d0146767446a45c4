package com.lanmetra.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in for the device's TabHost: Robolectric's own shadow keeps tabs in a list of its own (tab labels put
 * straight into the host, none selected when added, old tabs kept after clearAllTabs). This one replaces it and
 * shadows nothing, so the framework's TabHost, TabSpec and TabWidget run as on a phone. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

	/** Leaves the framework's TabSpec in place too, as the framework's TabHost reads its fields. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
