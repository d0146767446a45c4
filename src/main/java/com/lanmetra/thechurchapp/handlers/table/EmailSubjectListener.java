/*
 * Copies the email subject element's text as it is into the shared SharingData's emailSubject when
 * the parser reaches its end tag.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.sax.EndTextElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

class EmailSubjectListener implements EndTextElementListener {
	final PhotoDetailParser parser;
	final SharingData sharing;
	
	EmailSubjectListener(PhotoDetailParser parser, SharingData sharing) { this.parser = parser; this.sharing = sharing; }
	
	@Override
	public void end(String result) {
		sharing.emailSubject = result;
	}
}
