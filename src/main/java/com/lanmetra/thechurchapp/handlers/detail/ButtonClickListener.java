/*
 * Opens the navigation target of a HandlerHolder when a detail-screen button is clicked. It passes
 * the owning fragment's activity to NavigationHandler along with a fixed caller tag.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class ButtonClickListener implements View.OnClickListener
{
	/**
	 * Used only for its activity, which is read again on each click.
	 */
	final MediaDetailFragment owner;
	final HandlerHolder group;
	
	ButtonClickListener(MediaDetailFragment owner, HandlerHolder group)
	{
		this.owner = owner;
		this.group = group;
	}

    @Override
    public void onClick(View v) {
    	// The holder's handler is resolved at click time, so changes to the holder after
    	// construction apply.
    	NavigationHandler.launchHandler("MediaDetailFragment", group.resolveHandler(), owner.getActivity());
    }
}
