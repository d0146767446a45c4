/*
 * Table handler variant whose intent is redirected to FullscreenFragmentActivity, whatever class
 * the inherited intent set. Its fragment is a CarouselTableFragment, created once and reused on
 * every device type.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.content.Intent;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;

public class CarouselTableHandler extends TableHandler {

	public CarouselTableHandler() {
		this.handlerType = HandlerType.CarouselTable;
	}
	
	@Override
	public Intent createIntent(Context context) {
		Intent i = super.createIntent(context);
		i.setClass(context, FullscreenFragmentActivity.class);
		return i;
	}

	@Override
	public HandlerFragment createFragment() {
		if(fragment == null) {
			fragment = new CarouselTableFragment(this);
		}
		return fragment;
	}

}
