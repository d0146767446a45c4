/*
 * Shows a subtabs handler's parsed tabs as a row of indicators and swaps each tab's content
 * fragment into one shared content area. onCreateView sets up the tab host with a single blank
 * tab. Once the handler has loaded, onLoaded rebuilds up to four tabs from its list and reselects
 * the remembered tab. Each switch goes through onTabChanged, which resolves the chosen entry's
 * navigation handler, shows its fragment through showFragment and starts its data load. The
 * updatingTabs flag marks rebuilds so that the selection events they fire do not overwrite the
 * remembered tab.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanmetra.thechurchapp.ErrorFragment;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;
import java.util.List;

public class SubtabsFragment extends HandlerFragment implements TabHost.OnTabChangeListener {

	protected FragmentTabHost tabHost;
	/**
	 * Index of the last tab the user picked, reapplied after each rebuild in onLoaded.
	 */
	protected int currentTab = 0;
	protected boolean updatingTabs = false;

	/**
	 * Creates the fragment for the given handler.
	 */
	public SubtabsFragment(NavigationHandler handler) { 
		super(handler);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_subtabs;
	}
	
	protected void addTabFromResource(int tabTitleRes, boolean isFirstTab, Class<?> contentFragmentClass, Bundle tabContentFragmentArgs) {
		String name = getActivity().getResources().getString(tabTitleRes);
		addSubtabWithContent(name, name, isFirstTab, contentFragmentClass, tabContentFragmentArgs);
	}

	private ErrorFragment errorFragment;
	/**
	 * Tags of content fragments added to the child manager; showFragment walks these to detach,
	 * reattach or replace the fragments under them.
	 */
	private ArrayList attachedTags = new ArrayList();

	/**
	 * Makes contentFragment the visible child in the content area within one transaction, falling
	 * back to a single reused error fragment when it is null. For each known tag, the same
	 * fragment is reattached, a different fragment under the requested tag is replaced and any
	 * other fragment is detached. Only when nothing matched is the fragment added and its tag
	 * recorded.
	 */
	protected void showFragment(Fragment contentFragment, String tabTag) {
		if(contentFragment == null) {
			if(this.errorFragment == null) {
				this.errorFragment = new ErrorFragment();
			}
			contentFragment = this.errorFragment;
		}
		
		FragmentManager childManager = getChildFragmentManager();
		FragmentTransaction transaction = childManager.beginTransaction();
		String tag;
		boolean isAttached = false;
		for(Object obj : attachedTags) {
			tag = (String)obj;
			Fragment f = childManager.findFragmentByTag(tag);
			if(f != null) {
				if(f.equals(contentFragment)) {
					transaction.attach(f);
					isAttached = true;
				}
				else {
					if(tag.equals(tabTag)) {
						transaction.replace(R.id.realtabcontent, contentFragment, tabTag);
						isAttached = true;
					}
					else {
						transaction.detach(f);
					}
				}
			}
		}
		if(contentFragment != null && !isAttached) {
			transaction.add(R.id.realtabcontent, contentFragment, tabTag);
			attachedTags.add(tabTag);
		}
		
		transaction.commit();
	}
	
	protected void addSubtab(String tag, String name, boolean isFirstTab) {
		addSubtabWithContent(tag, name, isFirstTab, SherlockFragment.class, null);
	}
	
	protected void addSubtabWithContent(String tag, String name, boolean isFirstTab, Class<?> contentFragmentClass, Bundle tabContentFragmentArgs) {
		FragmentActivity activity = getActivity();

		TabHost.TabSpec ts = tabHost.newTabSpec(tag);
		View theTab = activity.getLayoutInflater().inflate(R.layout.subtab_indicator, null); 
		TextView tv = (TextView)theTab.findViewById(android.R.id.title);
		
		tv.setText(name);
		
		ts.setIndicator(theTab);
				
		// Remove the divider from the first tab
		if(isFirstTab) {
			theTab.findViewById(R.id.subtab_divider).setVisibility(View.GONE);
		}
		
		// The tab host is given the class to instantiate for the tab; addSubtab passes a plain
		// SherlockFragment with no arguments, while the real content arrives through showFragment
		// from onTabChanged.
		tabHost.addTab(ts, contentFragmentClass, tabContentFragmentArgs);
	}

	@Override
	public void onLoaded() {
		// Set first so that the tab changes fired by clearAllTabs, addSubtab and setCurrentTab do
		// not overwrite currentTab.
		updatingTabs = true;
		
		List tabs;
		HandlerHolder tab;
		SubtabsHandler subtabsHandler = (SubtabsHandler)this.handler;
		tabs = subtabsHandler.tabs;

		// With no parsed tabs, the blank tab from resetTabs stays in place.
		if(tabs.size()>0) {
			tabHost.clearAllTabs();
		
			boolean isFirst = true;
			// At most four tabs are shown, each tagged by its index, so a list of six entries
			// gives tags "0" to "3" and content tags such as "2CONTENT" in onTabChanged.
			for(int i=0; i<tabs.size() && i<4; i++) {
				tab = (HandlerHolder)tabs.get(i);
				Log.d("SubtabsFragment","Adding tab: "+tab.getTitle()+" at index "+i);
				addSubtab(Integer.toString(i), tab.getTitle(), isFirst);
				isFirst=false;
			}
			
			// Restore the selected tab
			tabHost.setCurrentTab(currentTab);
		}

		// Make the content view visible
		showContent();
		updatingTabs = false;
	}

	/**
	 * Delete all of the existing tabs and create a new blank tab.
	 */
	protected void resetTabs() {
		tabHost.clearAllTabs();
		addSubtab("blank", "", true);
	}
	
	/** 
	 * In this case, we need to load data when the tabcount isn't the same as the number of tabs in the subtabs handler.  Otherwise, we're good.
	 */
	@Override
	protected boolean shouldLoadOnStart() {
		// Right after onCreateView the blank tab gives a count of 1, so a handler holding 3 tabs
		// triggers a load.
		return (tabHost.getTabWidget().getTabCount() != ((SubtabsHandler)handler).tabs.size());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Raised before the host is built; it stays set until onLoaded clears it at the end of a
		// rebuild.
		updatingTabs = true;
		
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		tabHost = (FragmentTabHost)v.findViewById(android.R.id.tabhost);
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		
		// The blank tab is added before the change listener is attached, so creating it does not
		// call onTabChanged.
		resetTabs();
		tabHost.setOnTabChangedListener(this);
		
		// setShowDividers exists only from API level 11; 0 turns off the widget's own dividers,
		// leaving only the divider views inside each indicator.
		if(Build.VERSION.SDK_INT >= 11) {
			TabWidget tabWidget = (TabWidget)tabHost.findViewById(android.R.id.tabs);
			tabWidget.setShowDividers(0);
		}
		return v;
	}
	
	@Override
	public void onDestroyView() {
		// The other methods dereference tabHost, so they may run only between onCreateView and
		// onDestroyView.
		tabHost = null;
		super.onDestroyView();
	}

	@Override
	public void onTabChanged(String tabId) {
		SubtabsHandler subtabs = (SubtabsHandler)this.handler;
		List tabs = subtabs.tabs;

		int pos = 0;
		pos = tabHost.getCurrentTab();
		// A position outside the handler's list, such as the blank tab when the list is empty,
		// falls through to the error fragment below.
		if(pos>=0 && pos<tabs.size()) {
			if(!updatingTabs) {
				currentTab = pos;
			}
			
			// get the appropriate handler
			HandlerHolder tab = (HandlerHolder)tabs.get(pos);
			// An entry without a handler also reaches the error fragment below.
			NavigationHandler handler = tab.resolveHandler();
			if (handler != null) {
				String tabContentTag = tabId + "CONTENT";
				Fragment subFragment = handler.createFragment();
				showFragment(subFragment, tabContentTag);
				handler.loadData();
				return;
			}
		}
		
		showFragment(null, tabId);
	}
}
