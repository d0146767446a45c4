/*
 * Starts the handler of the tapped pre button. It walks preButtons, skips isItunesLink entries as
 * MoreFragment did when building them, and matches each id of 1000 plus its count against the
 * tapped view.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.List;

class PreButtonClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	
	PreButtonClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		int idx = 0;
		for(HandlerHolder button : (List<HandlerHolder>)fragment.moreHandler.preButtons)
		{
			//iTunes links get no button, so they take no id either
			if(button.isItunesLink())
				continue;
			
			// For [A, isItunesLink entry, B], A is checked at 1000 and B at 1001.
			if(v.equals(fragment.contentView.findViewById(idx + 1000)))
			{
				NavigationHandler handler = button.resolveHandler();
				handler.start(fragment.getActivity());
			}
			
			idx++;
		}	
	}
}
