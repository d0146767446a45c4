/*
 * Keeps a ViewPager and the action bar tabs in step over one list of HandlerHolder items, capped
 * at five. setItems adds one tab per item and refreshes the pager, and each page's fragment comes
 * from the holder's resolved handler. Swiping to a page selects the matching tab, and selecting a
 * tab moves the pager; both ask that page's handler to load its data. The constructor must run
 * before setItems, because it registers this object as the pager's adapter and page listener.
 */
package com.lanmetra.thechurchapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.TimeFormatter;

import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, ActionBar.TabListener {

	// fields
	private List tabItems;
	private final ViewPager viewPager;
	private final ActionBar actionBar;

	// methods
	public TabsPagerAdapter(SherlockFragmentActivity activity, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		actionBar = activity.getSupportActionBar();
		viewPager = pager;
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * A null list adds no tabs, and getCount then reports zero pages. Each title goes through
	 * TimeFormatter.wrapTwoLines before it becomes tab text.
	 */
	public void setItems(List items) {
		tabItems = items;
		if (tabItems != null) {
			int count = 0;
			for (HandlerHolder holder : (List<HandlerHolder>) tabItems) {
				// This is the same cap of five that getCount uses, so tab positions and page
				// positions match one to one. With seven items, only the first five get a tab and
				// a page.
				if (count >= 5) {
					break;
				}
				Tab tab = actionBar.newTab().setText(TimeFormatter.wrapTwoLines(holder.getTitle())).setTabListener(this);
				actionBar.addTab(tab);
				count++;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (tabItems != null) {
			count = Math.min(tabItems.size(), 5);
		}
		return count;
	}

	/**
	 * Never returns null. A holder with no handler, or a handler that yields no fragment, gets an
	 * ErrorFragment instead.
	 */
	@Override
	public Fragment getItem(int position) {
		Log.d("MainActivity", "getItem(" + position + ")");
		Fragment fragment = null;
		HandlerHolder handlerHolder = (HandlerHolder) tabItems.get(position);
		NavigationHandler handler = handlerHolder.resolveHandler();
		if (handler != null) {
			fragment = handler.createFragment();
		}
		if (fragment == null) {
			fragment = new ErrorFragment();
		}
		return fragment;
	}

	/**
	 * Resolves the holder's handler again on every call and triggers its loadData. A holder that
	 * resolves no handler is skipped without notice.
	 */
	private void activateHandler(int position) {
		HandlerHolder handlerHolder = (HandlerHolder) tabItems.get(position);
		NavigationHandler handler = handlerHolder.resolveHandler();
		if (handler != null) {
			handler.loadData();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Handles a change made through the pager by moving the tab selection to the same index.
	 */
	@Override
	public void onPageSelected(int position) {
		Log.d("MainActivity", "onPageSelected(" + position + ")");
		actionBar.setSelectedNavigationItem(position);
		activateHandler(position);
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction transaction) {
	}

	/**
	 * Handles a change made through the tabs by moving the pager to the tab's index, then tells a
	 * HandlerFragment that its menu is active. onTabUnselected sends false for the tab being left.
	 */
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction transaction) {
		int position = tab.getPosition();
		Log.d("MainActivity", "onTabSelected(" + position + ")");
		viewPager.setCurrentItem(position);
		activateHandler(position);
		Fragment fragment = getItem(position);
		if (fragment != null && fragment instanceof HandlerFragment) {
			((HandlerFragment) fragment).onMenuChanged(true);
		}
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction transaction) {
		Fragment fragment = getItem(tab.getPosition());
		if (fragment != null && fragment instanceof HandlerFragment) {
			((HandlerFragment) fragment).onMenuChanged(false);
		}
	}

}
