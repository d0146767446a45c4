/*
 * Handles a click by starting playback through the owner fragment's video handler, then runs the
 * fragment's fadeAnimation on the detail artwork view if that view is found.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.view.View;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;

class ArtworkClickListener implements View.OnClickListener 
{
	final MediaDetailFragment owner;

	ArtworkClickListener(MediaDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.handler.videoHandler.play();

		ImageView artwork = (ImageView)owner.findView(R.id.detail_artwork);
		if(artwork != null) artwork.startAnimation(owner.fadeAnimation);
	}
}
