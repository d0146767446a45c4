/*
 * Sets the app's now-playing icon from the first bitmap in the shared artwork list when the image
 * is ready; an empty list leaves the icon unchanged.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ImageCallback;

import java.util.ArrayList;

/**
 * Sets the now playing icon from the loaded bitmap
 */
class DrawableArtworkCallback implements ImageCallback {

	final AudioPlayer player;
	final ArrayList artwork;
	
	DrawableArtworkCallback(final AudioPlayer player, final ArrayList artwork) {
		this.player = player;
		this.artwork = artwork;
	}
	
	@Override
	public void onImageReady(ImageView image) {
		if(artwork.size() > 0) {
			Bitmap bitmap = (Bitmap)artwork.get(0);
			
			// The bitmap is wrapped with the application's resources, so density scaling follows
			// the app context.
			AppUtils.setNowPlayingIcon(new BitmapDrawable(TheChurchApp.getAppContext().getResources(), bitmap));
		}
	}
}
