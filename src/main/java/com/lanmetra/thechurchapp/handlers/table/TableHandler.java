/*
 * Navigation handler for a table screen that holds the table's titles, images, sections and rows
 * as public fields filled by its TableParser loader. Its fragment is made once, as a grid on
 * tablets and a plain table otherwise, and later calls return that same instance.
 */
package com.lanmetra.thechurchapp.handlers.table;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.DeviceUrls;
import com.lanmetra.util.DisplayUtil;

import java.util.List;

public class TableHandler extends NavigationHandler {
	public DeviceUrls images = null;
	public String title;
	public TableEntry[] sections;
	public String tableTitle;
	public List	rows;
	protected HandlerFragment fragment = null;
	
	public TableHandler() {
		handlerType = HandlerType.Table;
	}
	
	@Override
	public HandlerFragment createFragment() {
		if(fragment == null) {
			if(DisplayUtil.isTablet()) {
				fragment = new GridTableFragment(this);
			}
			else {
				fragment = new PlainTableFragment(this);
			}
		}
		return fragment;
	}

	@Override
	public HandlerCallback getLoader() {
		return new TableParser();
	}

}
