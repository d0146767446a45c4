/*
 * A table entry with media URLs, optional navigation, a title and a subtitle. copy duplicates it,
 * and clear resets it for reuse.
 */
package com.lanmetra.thechurchapp.handlers.table;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.DeviceUrls;

public class TableEntry {
	public DeviceUrls media = new DeviceUrls();
	public NavigationHandler navigation;
	public String title;
	public String subtitle;
	
	public TableEntry () {}
	
	/**
	 * Media is copied through DeviceUrls.copy and navigation through its own copy. The strings are
	 * shared, and a null navigation stays null.
	 */
	public TableEntry copy() {
		TableEntry c = new TableEntry();
		
		c.title = this.title;
		c.subtitle = this.subtitle;
		c.media = this.media.copy();
		if(this.navigation != null) {
			c.navigation = this.navigation.copy();
		}
		
		return c;
	}
	
	public void clear() {
		// Keeps the same DeviceUrls instance and empties it rather than replacing it.
		this.media.clear();
		this.navigation = null;
		this.title = null;
		this.subtitle = null;
	}
}
