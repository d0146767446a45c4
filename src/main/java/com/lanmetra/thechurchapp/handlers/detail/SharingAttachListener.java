/*
 * When the sharing element ends, assigns the SharingData object this listener holds to the
 * handler, so the handler receives it only once that element closes.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.EndElementListener;

import com.lanmetra.thechurchapp.handlers.sharing.SharingData;

class SharingAttachListener implements EndElementListener
{
	final MediaDetailParser owner;
	final MediaDetailHandler handler;
	final SharingData sharing;
	
	SharingAttachListener(MediaDetailParser owner, MediaDetailHandler handler, SharingData sharing)
	{
		this.owner = owner;
		this.handler = handler;
		this.sharing = sharing;
	}

	@Override
	public void end() {
		handler.sharing = sharing;
	}
}
