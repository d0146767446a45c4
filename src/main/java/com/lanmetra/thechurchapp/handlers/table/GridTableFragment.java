/*
 * Tablet table screen laid out as a grid. The rows go through a TableGridAdapter that is given
 * this fragment, which acts as the click listener for item views instead of relying on
 * adapter-view item clicks. The banner and featured headers, or an empty spacer view when either
 * is missing, all receive the grid's top padding dimension.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;

public class GridTableFragment extends PlainTableFragment implements View.OnClickListener {

	/**
	 * Public constructor
	 */
	public GridTableFragment() {
		
	}
	
	/**
	 * Creates the fragment for the given handler.
	 */
	public GridTableFragment(NavigationHandler handler) { 
		super(handler);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.table_grid;
	}

	@Override
	public int getBackgroundColorRes() {
		return R.color.grid_background;
	}

	@Override
	public int getRowLayoutId() {
		return R.layout.grid_item_container;
	}

	public int getTopPadding(){
		// getDimension returns pixels as a float, and the cast truncates it.
		int topPadding = (int)getResources().getDimension(R.dimen.table_grid_padding_top);
		return topPadding;
	}

	@Override
	protected void setupAdapter() {
		TableHandler handler = (TableHandler)this.handler;
		TableGridAdapter adapter = new TableGridAdapter(getActivity(), this, getRowLayoutId(), handler.rows);
		setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int itemPosition, long l) {
		// DO NOTHING -- we will handle clicks on the view itself using an OnClickListener
	}

	@Override
	public void onClick(View view) {
		// Views without a tag carry no row and are ignored; a tagged view must hold a TableRow, or
		// the cast fails.
		if(view.getTag() == null) {
			return;
		}

		// invoke the click for the selected item
		TableRow row = (TableRow)view.getTag();
		
		Context context = getActivity();
		// A row without a navigation handler shows an error toast instead of navigating.
		if (row.navigation != null) {
			row.navigation.start(context);
		} else {
			AppUtils.showToast(context, context.getString(R.string.error_handler_content));
		}
	}
	
	@Override
	protected View createBannerHeader() {
		View header = super.createBannerHeader();
		int padding = getTopPadding();
		if(header == null){
			header = createEmptyHeader();
		}
		// The padding goes on the bottom edge, spacing the header from the grid beneath it.
		header.setPadding(0,0,0,padding);
		return header;
	}
	
	@Override
	protected View createFeaturedHeader() {
		View header = super.createFeaturedHeader();
		int padding = getTopPadding();
		if (header == null){
			header = createEmptyHeader();
		}
		header.setPadding(0,0,0,padding);
		return header;
	}
	
	@Override
	protected View createEmptyHeader() {
		FragmentActivity activity = getActivity();

		View header = new View(activity);
		header.setMinimumHeight(getTopPadding());
		
		return header;
	}
}
