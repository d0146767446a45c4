/*
 * Holds one popup list entry's id, title and icon resources and its checked and enabled flags,
 * telling its PopupListWindow to refresh only when a setter actually changes a value.
 */
package com.lanmetra.widgets;

public class PopupItem {
	/**
	 * Read by the adapter to enable or disable the row view.
	 */
	boolean enabled = true;
	boolean checked = false;
	int itemId;
	int titleResId;
	int iconResId;
	/**
	 * Back-reference set by PopupListWindow.addItem; while null, setters change the value without
	 * any refresh.
	 */
	PopupListWindow popup;

	public PopupItem() {
	}

	public PopupItem(int itemId, int titleResId, int iconResId) {
		this.itemId = itemId;
		this.titleResId = titleResId;
		this.iconResId = iconResId;
	}

	/**
	 * Notify the ListView the data has changed if it exists in a window
	 */
	private void notifyPopup() {
		if (popup != null)
			popup.notifyChanged();
	}

	public void setIconResId(int iconResId) {
		if (this.iconResId != iconResId) {
			this.iconResId = iconResId;
			notifyPopup();
		}
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			notifyPopup();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setTitleResId(int titleResId) {
		if (this.titleResId != titleResId) {
			this.titleResId = titleResId;
			notifyPopup();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getItemId() {
		return itemId;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public int getIconResId() {
		return iconResId;
	}
}
