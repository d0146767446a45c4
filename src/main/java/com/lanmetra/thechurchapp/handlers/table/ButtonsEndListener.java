/*
 * Attaches the SharingData filled in by the button listeners to the PhotoDetail when the buttons
 * element closes.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

class ButtonsEndListener implements EndElementListener {
	final PhotoDetailParser parser;
	final PhotoDetail detail;
	final SharingData sharing;
	
	ButtonsEndListener(PhotoDetailParser parser, PhotoDetail detail, SharingData sharing) { this.parser = parser; this.detail = detail; this.sharing = sharing; }
	
	@Override
	public void end() {
		// The end tag of buttons comes after its children, so by now the child listeners have
		// written their fields into sharing.
		detail.setSharing(sharing);
	}
}
