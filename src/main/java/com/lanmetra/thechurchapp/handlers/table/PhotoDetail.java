/*
 * Holds one carousel photo's parsed data: its image URLs, its description and its sharing data.
 * The URL holder is created in the constructor, so parser listeners can fill it straight away.
 * Sharing stays null until setSharing is called.
 */
package com.lanmetra.thechurchapp.handlers.table;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;
import com.lanmetra.util.DeviceUrls;

public class PhotoDetail{
	
	private DeviceUrls imageData;
	private String description;
	private SharingData sharing;

	public PhotoDetail() {
		imageData = new DeviceUrls();
	}

	public String getDescription() {
		return description;
	}

	public void setSharing(SharingData sharing) {
		this.sharing = sharing;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DeviceUrls getImageData() {
		return imageData;
	}

	public SharingData getSharing() {
		return sharing;
	}
}
