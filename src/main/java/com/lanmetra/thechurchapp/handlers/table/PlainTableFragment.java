/*
 * Shows a table's rows as a plain list, with an optional header above them. When content loads it
 * sets the activity title and adds the header. The header is a banner image if the handler has
 * images, otherwise two featured tiles if it has sections, otherwise none. It then binds the rows
 * through TableRowAdapter. Row taps start the row's navigation, and tile taps start the section's.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.common.PlainListFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ImageType;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.BetterImageView;

import java.net.URL;

public class PlainTableFragment extends PlainListFragment {
	/**
	 * Passed as the parent when header layouts are inflated.
	 */
	protected ViewGroup headerContainer;
	
	public PlainTableFragment() {
	}
	
	public PlainTableFragment(NavigationHandler handler) {
		super(handler);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.table_plain;
	}
	
	@Override
	public int getBackgroundColorRes() {
		return R.color.plain_background;
	}
	
	@Override
	protected int mapPosition(int position) {
		// When a header view was added, list position 0 is the header, so row indices shift down
		// by one.
		return position - getListView().getHeaderViewsCount();
	}
	
	@Override
	public void onLoaded() {
		// Nothing is shown until a handler is present.
		if (handler!=null) {
			setActivityTitle(((TableHandler)handler).title);
			
			// The header goes in before the adapter is set, since older ListView versions reject
			// addHeaderView after setAdapter.
			addHeader();
			setupAdapter();
			showContent();
		}
	}
	
	@Override
	public int getRowLayoutId() {
		return R.layout.table_row_plain;
	}
	
	protected void addHeader() {
		// The count check stops a second header being added if onLoaded runs again.
		if (getListView().getHeaderViewsCount() <= 0) {
			View header;
			if (hasBanner()) {
				header = createBannerHeader();
			} else if (hasFeatured()) {
				header = createFeaturedHeader();
			} else {
				header = createEmptyHeader();
			}
			
			// The header is added as not selectable. A null header leaves the list without one,
			// which happens when the banner has no image URL.
			if (header!=null) getListView().addHeaderView(header, null, false);
		}
	}
	
	protected void setupAdapter() {
		TableHandler handler = (TableHandler)super.handler;
		setAdapter(new TableRowAdapter(getActivity(), getRowLayoutId(), handler.rows));
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Example: with a header, a tap at list position 3 selects row 2.
		position = mapPosition(position);
		
		TableHandler handler = (TableHandler)super.handler;
		TableRow row = (TableRow)handler.rows.get(position);
		Context activity = getActivity();
		
		if (row.navigation!=null) {
			row.navigation.start(activity);
		}
		else AppUtils.showToast(activity, activity.getString(R.string.error_handler_content));
	}
	
	protected View createBannerHeader() {
		final TableHandler handler = (TableHandler)super.handler;
		final URL banner = handler.images.getUrlForType(ImageType.IMAGE);
		// hasBanner only checks that images exists, so a missing image URL yields no header at
		// all; featured sections are not tried as a fallback.
		if (banner==null) return null;
		
		View header = ViewUtils.inflate(R.layout.table_header, headerContainer, getActivity());
		
		int screenWidth = getSmallerScreenSide();
		int banner_width = screenWidth;
		// The height is about 0.353 of the width. For example, a 640px smaller side gives a
		// 640×226 banner. Using the smaller side keeps the size the same in both orientations.
		int banner_height = (int)(.353125 * banner_width);
		
		ImageView banner_iv = (ImageView)header.findViewById(R.id.table_banner);
		ViewGroup.LayoutParams banner_lp = banner_iv.getLayoutParams();
		banner_lp.width = banner_width;
		banner_lp.height = banner_height;
		banner_iv.setLayoutParams(banner_lp);
			
		ImageLoader.display(banner_iv, banner.toString(), true);
		return header;
	}
	
	protected View createFeaturedHeader() {
		TableHandler handler = (TableHandler)super.handler;
		
		View view = ViewUtils.inflate(R.layout.table_header_featured, headerContainer, getActivity());
		ViewGroup container1 = (ViewGroup)view.findViewById(R.id.table_featured1);
		ViewGroup container2 = (ViewGroup)view.findViewById(R.id.table_featured2);
		
		// Expects sections to hold at least two entries. Null entries are skipped by bindFeatured.
		bindFeatured(container1, handler.sections[0]);
		bindFeatured(container2, handler.sections[1]);
		return view;
	}
	
	protected View createEmptyHeader() {
		return null;
	}
	
	private void bindFeatured(ViewGroup viewGroup, final TableEntry section) {
		if (section!=null) {
			
			ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
			// Each tile is half the smaller screen side wide, at a 16:9 ratio. For example, 720
			// gives 360×202 after truncation.
			lp.width = getSmallerScreenSide()/2;
			lp.height = (int)(lp.width * .5625);
			viewGroup.setLayoutParams(lp);
			
			// Set image
			BetterImageView iv = (BetterImageView)viewGroup.findViewById(R.id.table_featured_imageView);
			URL url = section.media.getUrlForType(ImageType.IMAGE);
			if (url!=null) ImageLoader.display(iv, url.toString(), true);
			
			final FragmentActivity activity = getActivity();
			
			viewGroup.setOnClickListener(new FeaturedClickListener(this, section, activity));
			
			// Null and empty strings both count as absent. The text views are only made visible
			// here, never hidden.
			boolean hasTitle = section.title != null && !section.title.equals("");
			boolean hasSubtitle = section.subtitle != null && !section.subtitle.equals("");
			
			if (hasTitle) {
				TextView tv_title = (TextView)viewGroup.findViewById(R.id.table_featured_title);
				tv_title.setText(section.title);
				tv_title.setVisibility(View.VISIBLE);
			}
			
			if (hasSubtitle) {
				TextView tv_subtitle = (TextView)viewGroup.findViewById(R.id.table_featured_subtitle);
				tv_subtitle.setText(section.subtitle);
				tv_subtitle.setVisibility(View.VISIBLE);
			}
			
			View tv_overlay = viewGroup.findViewById(R.id.table_featured_overlay);
			// The overlay shows when at least one text is present.
			ViewUtils.setVisible(tv_overlay, hasTitle || hasSubtitle);
		}
	}
	
	private boolean hasBanner() {
		TableHandler handler = (TableHandler)super.handler;
		return handler!=null && handler.images!=null;
	}
	
	private boolean hasFeatured() {
		TableHandler handler = (TableHandler)super.handler;
		return handler!=null && handler.sections!=null;
	}
	
	/**
	 * Uses the smaller of width and height, so sizes do not change on rotation.
	 */
	protected int getSmallerScreenSide() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return Math.min(display.getWidth(), display.getHeight());
	}
}
