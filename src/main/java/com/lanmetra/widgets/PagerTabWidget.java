/*
 * Shows one clickable tab per ViewPager page inside a horizontal LinearLayout created at
 * construction, keeping tab selection and pager page in step both ways. setViewPager listens to
 * page changes, registers a PagerDataObserver on a newly seen adapter and rebuilds the tabs; later
 * adapter changes rebuild them through that observer. The observer is registered while attached to
 * a window and unregistered on detach.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

/**
 * Customized implementation of the TabWidget control that works directly with ViewPagers. When this
 * control detects that the ViewPager adapter has changed it will repopulate the tabs. It will automatically
 * synchronize the selected tab to the ViewPager's selected page.
 * 
 */
public class PagerTabWidget extends FrameLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private PagerAdapter adapter = null;
	private ViewPager viewPager = null;
	private DataSetObserver dataObserver = null;
	/**
	 * Tracks whether dataObserver is currently registered with adapter, so attach, detach and
	 * adapter swaps never register it twice or unregister it when absent.
	 */
	private boolean registered = false;

	/**
	 * Layout inflated for each tab; it must contain a TextView with id label and may contain a
	 * view with id divider.
	 */
	private int tabLayoutId = R.layout.pager_tab_widget_item;
	
	// -- CONSTRUCTORS ----------------------------------------------------------

	public PagerTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupContainer();
	}

	public PagerTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupContainer();
	}

	public PagerTabWidget(Context context) {
		super(context);
		setupContainer();
	}

	// -- PRIVATE HELPER METHODS ------------------------------------------------

	private void setupContainer() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setId(R.id.tab_container);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		this.addView(layout);
	}

	/**
	 * Rebuilds all tabs from scratch and selects the pager's current one; the adapter and pager
	 * must be set before this is called.
	 */
	final void populateTabs() {
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.tab_container);
		
		if (layout != null) {
			// Old tabs are dropped first so repeated calls from the observer never duplicate them.
			layout.removeAllViews();

			for (int i = 0; i < this.adapter.getCount(); i++) {
				final View view = ViewUtils.inflate(tabLayoutId, null, this.getContext());

				final TextView tv = (TextView) view.findViewById(R.id.label);
				tv.setText(this.adapter.getPageTitle(i));

				// the divider stays hidden on the first tab.
				if (i > 0) {
					View divider = view.findViewById(R.id.divider);
					if (divider != null) {
						divider.setVisibility(View.VISIBLE);
					}
				}

				// Each tab's click lands in onClick, which finds its index by its position in this
				// container.
				view.setOnClickListener(this);
				layout.addView(view);
			}
			this.onPageSelected(this.viewPager.getCurrentItem());
		}
	}

	private void registerObserver() {
		if (this.adapter != null && !registered) {
			if (dataObserver == null) {
				// The observer is created once and reused across unregister and register cycles.
				dataObserver = this.createDataObserver();
			}

			adapter.registerDataSetObserver(dataObserver);
			registered = true;
		}
	}

	private void unregisterObserver() {
		if (this.adapter != null && registered) {
			adapter.unregisterDataSetObserver(dataObserver);
			registered = false;
		}
	}

	private DataSetObserver createDataObserver() {
		return new PagerDataObserver(this);
	}

	// -- OVERRIDDEN METHODS ----------------------------------------------------

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.registerObserver();
	}

	@Override
	public void onClick(View v) {
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.tab_container);
		if (layout != null) {
			final int index = layout.indexOfChild(v);
			if (index >= 0) {
				// Tab order matches adapter order, so the child index is the page index; views not
				// in the container give -1 and are ignored.
				this.viewPager.setCurrentItem(index);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.unregisterObserver();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.tab_container);
		if (layout != null) {
			// Out-of-range positions leave selection untouched: with three tabs, position 1
			// selects tab 1 and clears tabs 0 and 2, while position 3 changes nothing.
			if (position < layout.getChildCount()) {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View tab = layout.getChildAt(i);
					tab.setSelected(i == position);
				}
			}
		}
	}

	// -- PUBLIC METHODS --------------------------------------------------------

	public void setTabLayoutId(int tabLayoutId) {
		// Takes effect only on the next populateTabs call; existing tabs keep their layout.
		this.tabLayoutId = tabLayoutId;
	}

	public void setViewPager(ViewPager pager) {
		if (pager != null) {
			this.viewPager = pager;
			this.viewPager.setOnPageChangeListener(this);

			final PagerAdapter adapter = pager.getAdapter();
			// A pager whose adapter is the one already held keeps its tabs and observer as they
			// are.
			if (this.adapter != adapter) {
				if (this.adapter != null) {
					this.unregisterObserver();
				}

				this.adapter = adapter;
				this.registerObserver();
				// Rebuilds the tabs and marks the pager's current one as selected.
				this.populateTabs();
			}
		}
	}
}
