package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

class ButtonsEndListener implements EndElementListener {
	final PhotoDetailParser parser;
	final PhotoDetail detail;
	final SharingData sharing;
	
	ButtonsEndListener(PhotoDetailParser aThis, PhotoDetail detail2, SharingData sharing2) { parser = aThis; detail = detail2; sharing = sharing2; }
	
	@Override
	public void end() {
		detail.setSharing(sharing);
	}
}
