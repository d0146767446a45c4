/*
 * Puts the first bitmap of the shared artwork list on the lock-screen remote control when the
 * image is ready. Nothing happens when the list is empty, remote control is unsupported or the
 * player has no client.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.widget.ImageView;

import com.lanmetra.util.ImageCallback;

import java.util.ArrayList;

/**
 * Updates the lock screen artwork with the loaded bitmap
 */
class LockScreenArtworkCallback implements ImageCallback {
	
	final AudioPlayer player;
	final ArrayList artwork;
	
	LockScreenArtworkCallback(final AudioPlayer player, final ArrayList artwork) {
		this.player = player;
		this.artwork = artwork;
	}
	
	@Override
	public void onImageReady(ImageView image) {
		if(artwork.size() > 0) {
			Bitmap bitmap = (Bitmap)this.artwork.get(0);
			
			if(this.player.supportsRemoteControl() && this.player.remoteControlClient != null) {
				// editMetadata(false) keeps the metadata already set and changes only the artwork,
				// which apply then commits.
				RemoteControlClient.MetadataEditor editor = this.player.remoteControlClient.editMetadata(false);
				// a copy of the bitmap is handed over
				editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
				editor.apply();
			}
		}
	}
}
