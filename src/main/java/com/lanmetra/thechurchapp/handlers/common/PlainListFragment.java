/*
 * Base for HandlerFragment screens whose content layout holds a plain list: it supplies the
 * table_plain layout, sets the viewport background and sends clicks on the android.R.id.list view
 * to the subclass's onItemClick.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanmetra.thechurchapp.R;

public abstract class PlainListFragment extends HandlerFragment implements AdapterView.OnItemClickListener {

	protected ListView listView;

	public PlainListFragment() {
		super();
	}
	
	public PlainListFragment(NavigationHandler handler) {
		super(handler);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.table_plain;
	}
	
	public void setAdapter(ListAdapter adapter) {
		if (listView != null)
			listView.setAdapter(adapter);
	}
	
	@Override
	public int getBackgroundColorRes() {
		return R.color.plain_background;
	}
	
	protected int mapPosition(int position) {
		return position;
	}

	/**
	 * Subclasses can override this method to give the list view a different 
	 * layout resource.
	 * @return A row layout resource id.
	 */
	public int getRowLayoutId() {
		return R.layout.table_row_plain;
	}
	
	public ListView getListView() {
		return listView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates the outer frame and puts the loading, content and error views in the
		// animator, so the list from getLayoutId is only findable after this call.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setViewportBackground(getBackgroundColorRes());
		listView = (ListView) v.findViewById(android.R.id.list);
		// Null when the content layout has no android.R.id.list; clicks are then not wired and
		// setAdapter does nothing.
		if (listView != null)
			listView.setOnItemClickListener(this);
		
		return v;
	}
	
}
