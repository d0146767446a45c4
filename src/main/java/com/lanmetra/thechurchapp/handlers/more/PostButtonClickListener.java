/*
 * Starts the handler of the tapped post button. It walks postButtons, skips isItunesLink entries
 * as MoreFragment did when building them, and matches each id of 1100 plus its count against the
 * tapped view.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.List;

class PostButtonClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	
	PostButtonClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		int idx = 0;
		for(HandlerHolder button : (List<HandlerHolder>)fragment.moreHandler.postButtons)
		{
			//iTunes links get no button, so they take no id either
			if(button.isItunesLink())
				continue;
			
			// For [A, isItunesLink entry, B], A is checked at 1100 and B at 1101.
			if(v.equals(fragment.contentView.findViewById(idx + 1100)))
			{
				NavigationHandler handler = button.resolveHandler();
				handler.start(fragment.getActivity());
			}
			
			idx++;
		}			
	}
}
