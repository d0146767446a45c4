/*
 * Builds each popup row from a PopupItem: a CheckBox showing the checked state and optional icon,
 * and a label showing the title resource, with the row enabled per the item.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

class PopupItemAdapter extends ArrayAdapter {
	final PopupListWindow popupList;

	public PopupItemAdapter(final PopupListWindow popup, Context context) {
		// Resource id 0 is passed because getView below inflates its own row layout.
		super(context, 0);
		this.popupList = popup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// A position past the end returns null rather than a row.
		if (position < getCount()) {
			if (convertView == null)
				view = ViewUtils.inflate(R.layout.popuplist_item, null, this.getContext());
			else
				view = convertView;

			final PopupItem item = (PopupItem) getItem(position);

			/* Set the item's checked state as the button/check box image */
			final CheckBox icon = (CheckBox) view.findViewById(R.id.icon);
			icon.setChecked(item.isChecked());

			// Only a positive icon resource id shows the CheckBox, using that drawable as its
			// button; otherwise the CheckBox is removed from layout.
			if (item.iconResId > 0) {
				icon.setVisibility(View.VISIBLE);
				icon.setButtonDrawable(item.getIconResId());
			} else {
				icon.setVisibility(View.GONE);
			}

			/* Set the item's title */
			final TextView label = (TextView) view.findViewById(R.id.label);
			label.setText(item.getTitleResId());
			label.setSelected(item.isChecked());

			/* Set the enabled state of the view */
			view.setEnabled(item.isEnabled());
		}
		return view;
	}
}
