/*
 * Navigation handler for a subtabs screen. Its loader is a SubtabsParser that refills tabs with
 * one HandlerHolder per parsed tab. The first call to createFragment makes a SubtabsFragment, and
 * later calls return that same instance.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;
import java.util.List;

public class SubtabsHandler extends NavigationHandler {

	public List tabs;

	public SubtabsHandler() {
		this.handlerType = HandlerType.SubTabs;
		tabs = new ArrayList();
	}

	@Override
	public HandlerCallback getLoader() {
		return new SubtabsParser();
	}

	protected HandlerFragment fragment = null;

	@Override
	public HandlerFragment createFragment() {
		if (fragment == null) {
			fragment = new SubtabsFragment(this);
		}
		return fragment;
	}

}
