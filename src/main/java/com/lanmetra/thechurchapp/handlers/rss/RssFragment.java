/*
 * Lists the items of a parsed feed. onLoaded binds the handler's items to an RssItemAdapter, or
 * shows the error state when there are none. Tapping a row records the item's key as viewed in the
 * rss_history preferences, which hides that row's unread flag. It then opens the item in the
 * internal browser with an HTML page built by RssItem.toHtml.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.table.PlainTableFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ParseUtils;

import java.util.List;

public class RssFragment extends PlainTableFragment
{
	private RssItemAdapter adapter;
	
	public RssFragment(RssHandler handler)
	{
		super(handler);
	}
	
	@Override
	public void onLoaded()
	{
		RssHandler handler = (RssHandler) this.handler;
		List items = handler.items; 
		
		// An empty list shows the error view, whether the feed had no items or none could be
		// parsed.
		if(items.size() == 0)
		{
			this.showError();
		}
		else
		{
			this.adapter = new RssItemAdapter(this.getActivity(), this.getRowLayoutId(), items);
			this.setAdapter(this.adapter);

			// Falls back to an empty title when the channel gave none.
			this.setActivityTitle(ParseUtils.hasValue(handler.channelTitle) ? handler.channelTitle : "");
			this.showContent();
		}
	}
	
	@Override
	public int getRowLayoutId()
	{
		return R.layout.rss_row;
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id)
	{
		// position indexes handler.items directly, the same list the adapter was built from.
		RssItem item = (RssItem) ((RssHandler) this.handler).items.get(position);

		Activity activity = this.getActivity();
		SharedPreferences settings = activity.getSharedPreferences(this.getString(R.string.rss_history), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(item.getKey(), true);
		// commit writes synchronously, so the adapter sees the new flag when it redraws below.
		editor.commit();
		
		// Rebinding the rows hides the unread flag of the tapped item.
		this.adapter.notifyDataSetChanged();
		
		Intent intent = NavigationHandler.create("internalBrowser", item.getLink()).createIntent(this.getActivity());
		
		// A null intent means the internalBrowser handler could not build one; the user gets a
		// generic error toast.
		if(intent != null)
		{
	        intent.putExtra("title", item.getTitle());
	        // The title extra carries the plain item title and the content extra the full rendered
	        // page.
	        intent.putExtra("content", item.toHtml());
			this.startActivity(intent);
		}
		else
		{
			Log.e("RssFragment", "Could not create intent for rss item");
			AppUtils.showToast(this.getActivity(), this.getString(R.string.error_generic));
		}
    }
}
