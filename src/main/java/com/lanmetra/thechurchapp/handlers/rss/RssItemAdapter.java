/*
 * Binds RssItem objects to feed list rows. Each row shows the title, a plain-text snippet, a
 * relative or short date, and an unread flag driven by the rss_history preferences that
 * RssFragment writes when an item is tapped. Rows are recycled through convertView, so every view
 * is set again on each bind.
 */
package com.lanmetra.thechurchapp.handlers.rss;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RssItemAdapter extends ArrayAdapter
{
	private List items;
	private Context context;
	private int layoutId;
	
	public RssItemAdapter(Context context, int layoutId, List items)
	{
		super(context, layoutId, items);
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			// Inflated without a parent only when there is no recycled row to reuse.
			convertView = ViewUtils.inflate(this.layoutId, null, this.getContext());
		}

		// This is the list given at construction, which RssFragment passes as the handler's own
		// items.
		RssItem item = (RssItem) this.items.get(position);

		if(item != null)
		{
			try
			{
				this.bindItem(position, convertView, item);
			}
			catch(Resources.NotFoundException e)
			{
				Log.e("RssItemAdapter", e.toString());
			}
		}
		
		return convertView;
	}
	
	private void bindItem(int position, View convertView, RssItem item)
	{
		TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
		TextView summaryView = (TextView) convertView.findViewById(R.id.item_summary);
		TextView dateView = (TextView) convertView.findViewById(R.id.item_date);
		ImageView viewedFlag = (ImageView) convertView.findViewById(R.id.item_viewed_flag);

		titleView.setText(item.getTitle());
		summaryView.setText(item.getSnippet());
		
		// "Today" means the instant 24 hours before now and "yesterday" 48 hours before, not
		// calendar days; e.g. an item from 30 hours ago shows Yesterday.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -1);
		Date today = cal.getTime();
		cal.add(Calendar.DAY_OF_YEAR, -1);
		Date yesterday = cal.getTime();
		
		if(item.getDate() != null && item.getDate().compareTo(today) > 0)
		{
			dateView.setText("Today");
		}
		else if(item.getDate() != null && item.getDate().compareTo(yesterday) > 0)
		{
			dateView.setText("Yesterday");
		}
		else if(item.getDate() != null)
		{
			// Older items show only month and day, with month names in the default locale.
			SimpleDateFormat df = new SimpleDateFormat("MMMM d");
			dateView.setText(df.format(item.getDate()));
		}
		else
		{
			// a recycled row may still show the date of its earlier item
			dateView.setText("");
		}

		SharedPreferences settings = this.context.getSharedPreferences(this.context.getString(R.string.rss_history), Context.MODE_PRIVATE);
		// An item already marked viewed hides the flag; INVISIBLE keeps its space in the layout.
		if(settings.getBoolean(item.getKey(), false))
		{
			viewedFlag.setVisibility(View.INVISIBLE);
		}
		else
		{
			viewedFlag.setVisibility(View.VISIBLE);
		}
	}
}
