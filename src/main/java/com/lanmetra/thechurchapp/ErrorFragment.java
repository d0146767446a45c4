/*
 * Shows the error layout, filling it from optional fragment arguments: a background image resource
 * plus title and text string resources.
 */
package com.lanmetra.thechurchapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;

public class ErrorFragment extends HandlerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.error, null);

		// Without arguments the layout is returned exactly as inflated, and none of the defaults
		// below are applied.
		final Bundle args = getArguments();
		if (args != null) {
			// The default background id of 0 leaves the image view as the layout defines it; any
			// positive id sets the image and makes the view visible.
			int backgroundResourceId = args.getInt("errorBackgroundImage", 0);
			int titleId = args.getInt("errorTitleId", R.string.error_default_title);
			int textId = args.getInt("errorTextId", R.string.error_default_text);

			final ImageView backgroundImage = (ImageView)view.findViewById(R.id.error_background_image);
			final TextView title = (TextView)view.findViewById(R.id.error_title);
			final TextView text = (TextView)view.findViewById(R.id.error_text);

			if (backgroundResourceId > 0 && backgroundImage != null) {
				backgroundImage.setImageResource(backgroundResourceId);
				backgroundImage.setVisibility(View.VISIBLE);
			}
			// Ids that are not positive, or views missing from the layout, leave that view
			// untouched.
			if (titleId > 0 && title != null) {
				title.setText(titleId);
			}
			if (textId > 0 && text != null) {
				text.setText(textId);
			}
		}
		return view;
	}

}
