/*
 * Extends the library ShareActionProvider so its share submenu also offers Copy Link, and in a
 * 'See All' nested submenu Open in browser, whenever the sharing data has a non-empty default URL.
 * setup inflates the share menu resource only when there is content to share, then setupMenuItem
 * gives the item's provider a share intent, history file, sharing data, context and an optional
 * listener. Each time the submenu is prepared the listener runs, the library fills the share
 * targets, entries with a nested submenu are retitled 'See All', and the extra items are added.
 * The click listeners read context and sharingData straight from this provider.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.SharingData;

public class TCAShareActionProvider extends ShareActionProvider
{
	public TCAShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	Context context;
	SharingData sharingData;
	private SubMenuPreparedListener onPreparedSubMenuListener;

	private static final int LAYOUT = R.menu.tca_share_action_provider;
	private static final int ID_MENU_ITEM_SHARE = R.id.menuitem_share;
	private static final int MENU_ITEM_INJECT_POSITION = 3;

	private static final int ID_MENU_ITEM_OPEN_IN_BROWSER = 0;
	private static String ACTION_NAME_OPEN_IN_BROWSER = "Open in browser";
		
	private static final int ID_MENU_ITEM_COPY_LINK = 0;
	private static String ACTION_NAME_COPY_LINK = "Copy Link";
	
	public static void setup(Context context, Menu menu, SharingData sharingData, SubMenuPreparedListener preparedSubMenuListener) {
		// Returns before inflating anything when sharing data is null or has no content, so no
		// share item appears.
		if ((sharingData == null) || !sharingData.hasContent()) // don't show menu placeholder if not even used
			return;
		
		((SherlockFragmentActivity)context).getSupportMenuInflater().inflate(R.menu.tca_share_action_provider, menu);

		final MenuItem item = menu.findItem(R.id.menuitem_share);
		setupMenuItem(context, item, sharingData, preparedSubMenuListener);
	}
	
	/**
	 * Configures the share action provider of the given menu item with the sharing data.
	 */
	public static void setupMenuItem(Context context, MenuItem item, SharingData sharingData, SubMenuPreparedListener preparedSubMenuListener) {
	    // The menu resource must declare this class as the item's action provider, or this cast
	    // fails.
	    final TCAShareActionProvider actionProvider = (TCAShareActionProvider)item.getActionProvider();
	
	    actionProvider.setShareHistoryFileName("share_history.xml");
	    actionProvider.setShareIntent(sharingData.createShareIntent());
	    actionProvider.setSharingData(sharingData);
	    actionProvider.setContext(context);
	    actionProvider.setOnPreparedSubMenuListener(preparedSubMenuListener);
	    item.setActionView(null);
	    item.setActionProvider(actionProvider);
	}

	private void injectActionsIntoMenu(Menu menu, int position) {
		final MenuItem menuitemCopyLink = menu.add(android.view.Menu.NONE, ID_MENU_ITEM_COPY_LINK, position, ACTION_NAME_COPY_LINK);
		menuitemCopyLink.setIcon(R.drawable.icon_shareaction_copylink);
		menuitemCopyLink.setOnMenuItemClickListener(new CopyLinkMenuItemListener(this));
	}
	
	private void injectActionsIntoSeeAllMenu(Menu menu, int position) {
		injectActionsIntoMenu(menu, position);
		
		// Order is the nested menu's size minus one after Copy Link has been added to it.
		final MenuItem menuitemOpenInBrowser = menu.add(android.view.Menu.NONE, ID_MENU_ITEM_OPEN_IN_BROWSER, menu.size()-1, ACTION_NAME_OPEN_IN_BROWSER);
		menuitemOpenInBrowser.setIcon(R.drawable.icon_shareaction_openinbrowser);
		menuitemOpenInBrowser.setOnMenuItemClickListener(new OpenInBrowserMenuItemListener(this));
	}
	
    @Override
    public boolean hasSubMenu() {
    	// Always true, so the host prepares the submenu through onPrepareSubMenu.
    	return true;
    }
    
    @Override
    public View onCreateActionView() {
    	return null;
    }
    
    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
    	// The listener runs before the library fills the submenu.
    	if(onPreparedSubMenuListener != null) {
    		onPreparedSubMenuListener.onPrepared();
    	}
    	
    	super.onPrepareSubMenu(subMenu); // populates the submenu w/ share items & icons

    	SubMenu seeAllSubmenu = null;

    	// Change caption of all entries with a subItem to 'See All'.
    	for (int i = 0; i < subMenu.size(); i++) {
        	MenuItem item = subMenu.getItem(i);
        	if(item.hasSubMenu()) {
        		item.setTitle("See All");
        		// If several entries have a nested submenu, the last one found is used.
        		seeAllSubmenu = item.getSubMenu();
        	}
        }

    	// Inject more custom actions to the top level of the share menu.
    	if(ParseUtils.isNotEmpty(this.sharingData.getDefaultUrl())) {
    		
    		// inject before the last entry, one further up when a 'See All' submenu is present.
    		int position = subMenu.size() > 0 ? subMenu.size() - 1 : 0;
	    	// Four top-level entries including 'See All' give 3, then 2; Copy Link is added with
	    	// order 2 to both the nested and the top-level menu.
	    	if(seeAllSubmenu != null) {
	    		position -= 1;
	    		injectActionsIntoSeeAllMenu(seeAllSubmenu, position);
	    	}
	    	injectActionsIntoMenu(subMenu, position);
    	}
    }

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOnPreparedSubMenuListener(SubMenuPreparedListener preparedSubMenuListener) {
		this.onPreparedSubMenuListener = preparedSubMenuListener;
	}

	public void setSharingData(SharingData sharingData) {
		this.sharingData = sharingData;
	}    
}
