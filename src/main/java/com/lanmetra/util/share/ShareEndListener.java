package com.lanmetra.util.share;

import android.sax.EndElementListener;

import com.lanmetra.util.SharingData;

final class ShareEndListener implements EndElementListener {
	final ShareInfo info;
	final SharingData target;

	ShareEndListener(final ShareInfo info, final SharingData target) {
		this.info = info;
		this.target = target;
	}

	@Override
	public void end() {
		// A copy is applied, then the shared instance is cleared for the next action, whether it
		// was applied or not.
		if (info.isValid()) {
			ShareParser.applyShare(target, new ShareInfo(info));
		}
		info.clear();
	}
}
