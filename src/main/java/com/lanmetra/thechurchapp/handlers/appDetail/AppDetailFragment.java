/*
 * Shows the detail an AppDetailHandler has parsed and lets the user launch the app it describes.
 * onCreateView keeps the layout's android.R.id.list view. onLoaded then fills the title, artwork,
 * start button, description, alternative rows and item list from the handler's detail, and only
 * then shows the content. A start click requests app info for detail.key with this fragment as the
 * callback. Success makes that key the current AppInstance and opens MainActivity on the returned
 * structure URL; failure calls showError.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.ApplicationStructure;
import com.lanmetra.thechurchapp.MainActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.api.AppInfoCallback;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsAdapter;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.AppInstance;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.widgets.BetterImageView;

public class AppDetailFragment extends HandlerFragment implements AppInfoCallback
{
	//-----------------------------------------------------------------------------------------------------------------------
	// Private fields
	//-----------------------------------------------------------------------------------------------------------------------
	
	private AppDetailHandler appDetailHandler = null;
	private AppInstance appInstance = AppInstance.getCurrentInstance();
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Protected fields
	//-----------------------------------------------------------------------------------------------------------------------
	
	protected ListView list;
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Constructors
	//-----------------------------------------------------------------------------------------------------------------------
	
	@SuppressLint("ValidFragment")
	public AppDetailFragment(AppDetailHandler handler)
	{
		super(handler);
		appDetailHandler = handler;
	}
	
	/**
	 * Sets the list's height to the sum of its rows' heights so every row is shown. Each row from
	 * the adapter is measured no wider than the list's last measured width and with no height
	 * limit, then the dividers between rows and 3 extra pixels are added. For 3 rows of 40 px and
	 * 2 px dividers the height is 120 + 2 * 2 + 3 = 127.
	 */
	private void measureList(ListView l)
	{
		// initialize
		ListAdapter a = l.getAdapter();
		// Without an adapter there is nothing to measure, and the list keeps its current height.
		if (a == null)
			return;
		
		// evaluate measure specs
		int w = l.getMeasuredWidth();
		int ws = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST);
		// UNSPECIFIED used as a whole spec means size 0 with no limit, so each row reports its
		// natural height.
		int hs = View.MeasureSpec.UNSPECIFIED;
		
		// iterate through children and measure each
		int totHeight = 0;
		for (int i = 0; i < a.getCount(); i++)
		{
			// A null convertView makes the adapter build a fresh view for each row, used here only
			// for measuring.
			View listItem = a.getView(i, null, l);
			listItem.measure(ws, hs);
			totHeight += listItem.getMeasuredHeight();
		}
		
		// set parent height
		ViewGroup.LayoutParams lp = l.getLayoutParams();
		lp.height = totHeight + ((l.getDividerHeight() * (a.getCount() - 1)) + 3);
		l.setLayoutParams(lp);
		l.requestLayout();
	}
	
	private void selectAppInstance(String appKey)
	{
		// Stores a new AppInstance built from appKey as the current one before MainActivity starts.
		AppInstance.setCurrentInstance(AppInstance.getInstance(appKey, true));
	}
	
	private void openStructure(String structureUrl)
	{
		// The other app's structure replaces this one's, which MainActivity would otherwise reuse.
		ApplicationStructure.getInstance().clearNavItems();
		Intent main = new Intent(getActivity(), MainActivity.class);
		// The URL is passed under the "structure" extra.
		main.putExtra("structure", structureUrl);
		startActivity(main);
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Private Methods
	//-----------------------------------------------------------------------------------------------------------------------
	
	final void requestAppInfo()
	{
		// Sends the key that KeyListener parsed into detail.key. This fragment is passed as the
		// AppInfoCallback, so the reply goes to onSuccess or onFailure. The method is
		// package-private so StartClickListener can call it.
		ApiClient.getInstance().requestAppInfo(appDetailHandler.detail.key, this);
	}
	
	private void setupStartButton()
	{
		Button start = (Button)findView(R.id.app_detail_start);
		start.setOnClickListener(new StartClickListener(this));
	}
	
	private void setupArtwork()
	{
		BetterImageView b = (BetterImageView)findView(R.id.app_detail_artwork);
		b.setCornerRadius(15d);
		ImageLoader.display(b, appDetailHandler.detail.artworkUrl, true, true);
	}
	
	private void hideArtworkEffects()
	{
		Log.d("AppDetailFragment", "App Detail Icon Pre-rendered: " + Boolean.toString(appDetailHandler.iconPrerendered));
		// The shadow and shine overlays are hidden only when the header marked the icon as
		// prerendered; otherwise they keep the layout's visibility.
		if (appDetailHandler.iconPrerendered)
		{
			ImageView shadow, shine;
			shadow = (ImageView)findView(R.id.app_detail_artwork_shadow);
			shine = (ImageView)findView(R.id.app_detail_artwork_shine);
			shadow.setVisibility(View.GONE);
			shine.setVisibility(View.GONE);
		}
	}
	
	private void setupTitle()
	{
		TextView t = (TextView)findView(R.id.app_detail_title);
		t.setText(appDetailHandler.detail.title);
	}
	
	private void setupDescription()
	{
		TextView d = (TextView)findView(R.id.app_detail_description);
		d.setText(appDetailHandler.detail.description);
	}
	
	private void setupAltRows()
	{
		// init
		TextView alt1 = (TextView)findView(R.id.app_detail_alt1);
		TextView alt2 = (TextView)findView(R.id.app_detail_alt2);
		
		// validate
		if (appDetailHandler.detail.altRows.size() == 1)
		{
			alt1.setText("");
			alt2.setText((CharSequence)appDetailHandler.detail.altRows.get(0));
		}
		else if (appDetailHandler.detail.altRows.size() >= 2)
		{
			alt1.setText((CharSequence)appDetailHandler.detail.altRows.get(0));
			alt2.setText((CharSequence)appDetailHandler.detail.altRows.get(1));
		}
	}
	
	private void setupItems()
	{
		// The description and the item list are exclusive. With no items the list is hidden and
		// the description stays; otherwise the description is hidden and the list shows the items.
		if (appDetailHandler.detail.items == null || appDetailHandler.detail.items.size() == 0)
			hideList();
		else
		{
			hideDescription();
			// The adapter must be set before measureList, which returns early when the list has no
			// adapter.
			setAdapter(new OtherFieldsAdapter(getActivity(), appDetailHandler.detail.items));
			measureList(getListView());
		}
	}
	
	private void hideDescription()
	{
		TextView description = (TextView)findView(R.id.app_detail_description);
		description.setVisibility(View.GONE);
	}
	
	private void hideList()
	{
		ListView l = getListView();
		l.setVisibility(View.GONE);
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Overrides
	//-----------------------------------------------------------------------------------------------------------------------
	
	@Override
	public int getLayoutId()
	{
		return R.layout.app_detail;
	}
	
	public void setAdapter(ListAdapter a)
	{
		// list is null until onCreateView has run, so an adapter set before then is dropped.
		if (list != null)
			list.setAdapter(a);
	}
	
	@Override
	public void onFailure(Exception e)
	{
		showError();
	}
	
	@Override
	public void onSuccess(String structureUrl, String appKey)
	{
		selectAppInstance(appKey);
		openStructure(structureUrl);
	}
	
	@Override
	public int getBackgroundColorRes()
	{
		return R.drawable.background_themed;
	}
	
	public ListView getListView()
	{
		return list;
	}
	
	/**
	 * The order matters: setupDescription fills the description before setupItems may hide it, and
	 * showContent comes last so the views are filled before they appear.
	 */
	@Override
	public void onLoaded()
	{
		setupTitle();
		hideArtworkEffects();
		setupArtwork();
		setupStartButton();
		setupDescription();
		setupAltRows();
		setupItems();
		showContent();
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
    	setViewportBackground(getBackgroundColorRes());
		// setAdapter and getListView read this field during onLoaded; it stays null until this
		// line runs.
		list = (ListView)v.findViewById(android.R.id.list);
		return v;
	}
}
