/*
 * Holds one app's parsed detail: title, artwork URL, key, description, alternative rows and items.
 * copy gives a new object whose two lists are new list objects holding the same elements.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppDetailData
{
	public String title, artworkUrl, key, description;
	public List altRows, items;
	
	public AppDetailData()
	{
		altRows = new ArrayList();
		items = new ArrayList();
	}
	
	public AppDetailData copy()
	{
		AppDetailData data = new AppDetailData();
		data.title = this.title;
		data.artworkUrl = this.artworkUrl;
		data.key = this.key;
		data.description = this.description;
		data.altRows = new ArrayList(this.altRows);
		data.items = new ArrayList(this.items);
		Collections.copy(data.altRows, this.altRows);
		Collections.copy(data.items, this.items);
		return data;
	}
}
