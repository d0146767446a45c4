/*
 * A focusable popup window holding a ListView of PopupItems, backed by a PopupItemAdapter created
 * on first use. Added items get a back-reference so their setters refresh the list. A row click
 * goes to the client listener and dismisses the popup unless the listener returns true; any touch
 * outside the list's bounds also dismisses it.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

public class PopupListWindow extends PopupWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {
	private FrameLayout container = null;
	private PopupItemAdapter adapter;
	private ListView listView = null;
	private PopupItemClickListener itemClickListener = null;
	private Context context;

	public PopupListWindow(Context context, int listWidth, final int xOffset, final int xOffsetRight) {
		// Window width covers the list plus both side offsets, which become left and right
		// padding: a 200 px list with offsets 10 and 20 gives a 230 px window.
		super(listWidth + xOffset + xOffsetRight, ViewGroup.LayoutParams.WRAP_CONTENT);

		Resources res = context.getResources();
		final int transparent = res.getColor(R.color.transparent);

		this.context = context;
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(transparent));
		this.setTouchInterceptor(this);

		// create the layout for the window
		final FrameLayout layout = (FrameLayout) ViewUtils.inflate(R.layout.popuplist, null, this.context);
		layout.setPadding(xOffset, 0, xOffsetRight, 0);
		this.container = layout;

		// create the listview for the options
		this.listView = (ListView) layout.findViewById(android.R.id.list);
		this.listView.setAdapter(this.getAdapter());
		this.listView.setOnItemClickListener(this);

		// Calls the superclass directly since this class's setContentView override ignores every
		// call.
		super.setContentView(layout);
	}

	private PopupItemAdapter getAdapter() {
		if (adapter == null)
			adapter = new PopupItemAdapter(this, this.context);
		return adapter;
	}

	private ListView getListView() {
		return listView;
	}

	public PopupItem getItemAt(int i) {
		// Returns null when i is at or past the item count.
		return (getAdapter().getCount() > i) ? (PopupItem) getAdapter().getItem(i) : null;
	}

	public void clearItems() {
		getAdapter().clear();
	}

	public void setItemClickListener(PopupItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void addItem(PopupItem item) {
		item.popup = this;
		getAdapter().add(item);
	}

	public int getItemCount() {
		return getAdapter().getCount();
	}

	public void notifyChanged() {
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// let client to consume the event, or dismiss the popup.
		if (position >= 0 && position < getAdapter().getCount() && itemClickListener != null) {
			if (itemClickListener.onPopupItemClick(this, getItemAt(position)))
				return;
		}

		dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// use padding to exclude shaded area.
		int slop = this.container.getPaddingLeft();

		// With left padding 10 and a 200 px wide list, touches with x outside 10 to 210 or y
		// outside the list's height dismiss the window and are consumed.
		if (x < slop || y < 0 || x > slop + this.getListView().getWidth() || y > this.getListView().getHeight()) {
			dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void setContentView(View contentView) {
		// do nothing. The content is set once by the constructor.
	}
}
