/*
 * Shows a table's rows as a full-screen paging photo carousel, with a scrolling strip of
 * thumbnails, a description and sharing controls. When content loads it builds the pager adapter
 * and one bordered thumbnail per row, then shows the chrome. CarouselPageListener and
 * ThumbnailClickListener move between pages and keep the strip centred on the current one.
 * CarouselFragmentListener toggles the chrome when a row is tapped. The screen size read in
 * onCreateView and the carouselHidden flag are shared by these steps.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.sharing.SharingView;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ViewUtils;

public class CarouselTableFragment extends HandlerFragment {

	/**
	 * True while the description, sharing view and thumbnail strip are gone. hideCarousel and
	 * showCarousel set it, and updateCarouselVisibility and setChromeVisibility read it.
	 */
	private boolean carouselHidden = false;
	private int screenHeight, screenWidth;

	public CarouselTableFragment(CarouselTableHandler handler) {
		super(handler);
	}

	// Scrolls the thumbnail strip so the selected thumbnail is centred and moves the indicator under it.
	final void scrollToItem(int position) {

		HorizontalScrollView thumbnailScrollView = (HorizontalScrollView) findView(R.id.small_carousel_container);
		int thumbnailWidth = (int) getResources().getDimension(R.dimen.small_carousel_thumbnail_width);
		int indicatorWidth = (int) getResources().getDimension(R.dimen.small_carousel_indicator_width);
		int thumbnailLeftMargin = (int) getResources().getDimension(R.dimen.small_carousel_thumbnail_left_margin);

		// Example: a screen 480 wide, thumbnails 80 wide, margins 10 and an indicator 100 wide, at
		// position 2. The offset is 200 and the scroll offset is 200. Thumbnail 2 starts at
		// 200+160+20=380, so the strip seeks to 420-240=180 and the indicator margin is
		// 380-10=370. Position 0 always seeks to 0.
		int indicatorOffset = (screenWidth / 2) - (thumbnailWidth / 2);
		int indicatorScrollOffset = (position * thumbnailWidth) + (thumbnailWidth / 2);
		int seekToPos = ((indicatorOffset + (position * thumbnailLeftMargin)) + indicatorScrollOffset) - (screenWidth / 2);
		int indicatorPos = indicatorOffset + (position * thumbnailLeftMargin) + indicatorScrollOffset - (thumbnailWidth / 2) - ((indicatorWidth - thumbnailWidth) / 2);

		thumbnailScrollView.smoothScrollTo(seekToPos, 0);
		setIndicatorMargin(indicatorPos);
	}

	private void attachPageListener() {
		ViewPager.OnPageChangeListener pageListener = createPageChangeListener();
		((ViewPager) findView(R.id.large_carousel)).setOnPageChangeListener(pageListener);
	}

	private ViewPager.OnPageChangeListener createPageChangeListener() {
		return new CarouselPageListener(this, this);
	}

	private void setIndicatorMargin(int leftMargin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ImageView) findView(R.id.small_carousel_indicator)).getLayoutParams();
		params.leftMargin = leftMargin;
	}

	@Override
	public int getLayoutId() {
		return R.layout.table_carousel;
	}

	@Override
	public int getBackgroundColorRes() {
		return R.color.carousel_background;
	}

	@Override
	public void onLoaded() {
		// The adapter and thumbnails are built before the chrome is shown, and the content is
		// revealed last.
		setupAdapter();
		populateThumbnails();
		showCarousel();
		showContent();
	}

	private void setupAdapter() {
		TableHandler handler = (TableHandler) super.handler;
		// The adapter receives the screen size read in onCreateView.
		CarouselPagerAdapter adapter = new CarouselPagerAdapter(getActivity(), handler, screenWidth, screenHeight);
		adapter.setListener(createCarouselListener());
		ViewPager pager = (ViewPager) findView(R.id.large_carousel);
		pager.setAdapter(adapter);
	}

	private void populateThumbnails() {
		ViewGroup view = null;

		TableHandler handler = (TableHandler) super.handler;
		ViewGroup smallCarouselContainer = (ViewGroup) findView(R.id.small_carousel);
		ViewPager largeCarouselPager = (ViewPager) findView(R.id.large_carousel);
		int thumbnailWidth = (int) getResources().getDimension(R.dimen.small_carousel_thumbnail_width);
		int thumbnailHeight = (int) getResources().getDimension(R.dimen.small_carousel_thumbnail_height);
		// The first thumbnail is indented by half the screen less half a thumbnail, so it can sit
		// centred when the strip is at scroll 0. Later thumbnails use the normal gap.
		int firstLeftMargin = (screenWidth / 2) - (thumbnailWidth / 2), currentLeftMargin = firstLeftMargin;
		int thumbnailLeftMargin = (int) getResources().getDimension(R.dimen.small_carousel_thumbnail_left_margin);
		int rightAddition = 0;
		for (int c = 0; c < handler.rows.size(); c++) {
			TableRow nextRow = (TableRow) handler.rows.get(c);
			// The last thumbnail gets the same padding on its right, so it can also scroll to the
			// centre. With a single row, that row gets both margins.
			if (c == handler.rows.size() - 1) {
				rightAddition = firstLeftMargin;
			}

			view = createThumbnailContainer(thumbnailWidth, thumbnailHeight, currentLeftMargin, rightAddition);

			// The image is 2px smaller than its container and inset by 1px, so a 1px strip of the
			// border background shows on every side. For example, an 80×60 container holds a 78×58
			// image.
			ImageView thumbnail = createThumbnailImage(thumbnailWidth - 2, thumbnailHeight - 2, 1, 1, 0, 0);
			thumbnail.setOnClickListener(createThumbnailClickListener(largeCarouselPager, c));
			view.addView(thumbnail);

			smallCarouselContainer.addView(view);
			ImageLoader.display(thumbnail, nextRow.getThumbnail().toString(), true);

			currentLeftMargin = thumbnailLeftMargin;
		}

		// Starts the strip at the first thumbnail. With no rows the loop adds nothing and the
		// strip seeks to 0.
		scrollToItem(0);
	}

	private View.OnClickListener createThumbnailClickListener(ViewPager largeCarouselPager, final int c) {
		return new ThumbnailClickListener(this, this, largeCarouselPager, c);
	}

	private RowActionListener createCarouselListener() {
		return new CarouselFragmentListener(this, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setViewportBackground(getBackgroundColorRes());

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// scrollToItem, setupAdapter and populateThumbnails all size things from these fields, so
		// they must be set before those methods run.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		attachPageListener();
		return view;
	}

	private ImageView createThumbnailImage(int width, int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		ImageView thumbnail = new ImageView(getActivity());
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbnail.setLayoutParams(params);
		return thumbnail;
	}

	private ViewGroup createThumbnailContainer(int thumbnailWidth, int thumbnailHeight, int leftMargin, int rightAddition) {
		ViewGroup view;
		view = new LinearLayout(getActivity());
		view.setBackgroundResource(R.drawable.small_carousel_image_border);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailWidth, thumbnailHeight);
		params.setMargins(leftMargin, 0, rightAddition, 0);
		view.setLayoutParams(params);

		return view;
	}

	final void hideCarousel() {
		setChromeVisibility(View.GONE);
		carouselHidden = true;
	}

	private void showCarousel() {
		setChromeVisibility(View.VISIBLE);
		carouselHidden = false;
	}

	@Override
	public void onDestroyView() {

		// The views are looked up before super.onDestroyView runs.
		ViewPager viewPager = (ViewPager) findView(R.id.large_carousel);
		View thumbnailContainer = findView(R.id.small_carousel);
		View thumbnailScrollView = findView(R.id.small_carousel_container);

		ViewUtils.releaseView(viewPager);
		ViewUtils.releaseView(thumbnailContainer);
		ViewUtils.releaseView(thumbnailScrollView);

		CarouselPagerAdapter pagerAdapter = (CarouselPagerAdapter) viewPager.getAdapter();
		// The adapter is released only if one was set, so a view destroyed before onLoaded skips
		// it.
		if (pagerAdapter != null)
			pagerAdapter.release();

		super.onDestroyView();
	}

	/**
	 * Maps a pager index to the row at that index in the handler and asks the adapter for its
	 * PhotoDetail. A null pager gives null.
	 */
	private PhotoDetail getPhotoDetail(ViewPager pager, int current) {
		CarouselPagerAdapter adapter;

		if (pager != null) {
			adapter = (CarouselPagerAdapter) pager.getAdapter();
			TableRow row = (TableRow) ((TableHandler) handler).rows.get(current);
			return adapter.getImage(row);
		} else {
			return null;
		}
	}

	void setSharingEnabled(boolean enabled) {
		((SharingView) findView(R.id.sharing)).setEnabled(enabled);
	}

	void onPositionChanged(int current) {
		ViewPager pager = (ViewPager) findView(R.id.large_carousel);
		final PhotoDetail image = getPhotoDetail(pager, current);

		// When no detail exists for the page yet, the description and sharing keep their old
		// values and sharing stays as it was.
		if (image != null && pager != null) {
			updateSharing(pager, image);
			setDescription(image.getDescription());
		}
	}

	private void updateSharing(ViewPager pager, PhotoDetail image) {
		if (image != null && pager != null) {
			((SharingView) findView(R.id.sharing)).setSharing(image.getSharing());
			setSharingEnabled(true);
		}
	}

	private void setDescription(String description) {
		// Null becomes an empty string, so a page without a description clears the text left by
		// the previous page.
		if (description == null) {
			description = "";
		}

		((TextView) findView(R.id.description)).setText(description);
	}

	/**
	 * The row is not used, so every tap flips the chrome between shown and hidden.
	 */
	void updateCarouselVisibility(TableRow row) {
		if (carouselHidden) {
			showCarousel();
		} else {
			hideCarousel();
		}
	}

	private void setChromeVisibility(int visibility) {
		SharingView sharing = (SharingView) findView(R.id.sharing);
		TextView description = (TextView) findView(R.id.description);
		ViewGroup smallCarouselScroll = (ViewGroup) findView(R.id.small_carousel_container);

		// The fade-out plays only when hiding chrome that is currently shown. hideCarousel
		// therefore calls this before it sets carouselHidden; in the other order no animation
		// would play.
		if (visibility == View.GONE && !carouselHidden) {
			Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
			description.setAnimation(fadeOut);
			sharing.setAnimation(fadeOut);
			smallCarouselScroll.setAnimation(fadeOut);
		}

		description.setVisibility(visibility);
		sharing.setVisibility(visibility);
		smallCarouselScroll.setVisibility(visibility);

		FragmentActivity activity = getActivity();
		// In a FullscreenFragmentActivity the action bar follows the chrome, shown only when
		// visibility is VISIBLE.
		if (activity instanceof FullscreenFragmentActivity)
			((FullscreenFragmentActivity) activity).setActionBarVisible(visibility == View.VISIBLE);
	}

	void refreshIfLast(TableRow row) {
		ViewPager pager = (ViewPager) findView(R.id.large_carousel);
		if (pager != null) {
			int position = pager.getCurrentItem();
			// Row order is compared as 1-based: a row with order 3 matches pager item 2. Only a
			// match reloads the description and sharing.
			if (position == row.getOrder() - 1) {
				onPositionChanged(position);
			}
		}
	}
}
