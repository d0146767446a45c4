/*
 * Describes an audio screen as a navigation handler that carries a playlist, playback flags and a
 * track index. It opens NowPlayingActivity with itself as a parcel, and starts AudioPlayer once
 * loading finishes. loadData sets playing and reads the track index from the name. With autoPlay
 * on, it downloads the handler URI, and onSuccess starts the playlist once the load is complete.
 * With autoPlay off, no download is made: the load is marked complete and the reused fragment is
 * told directly. fromCurrentTrack builds a handler for the track already playing with autoPlay
 * off, so opening it does not start the playlist again.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.LoadState;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.Playlist;
import com.lanmetra.util.TextHelper;

public class AudioHandler extends NavigationHandler {
	
	/**
	 * Created on the first createFragment call and kept, so loadData and the activity both work
	 * with the same fragment.
	 */
	protected HandlerFragment view = null;
    public Playlist playlist = null;
    public boolean autoPlay = true;
    public boolean playing = false;
    public boolean shuffle = false;
    /**
     * Index passed to AudioPlayer.playIndex; loadData overwrites it from the name, so a value read
     * from a parcel lasts only until the next load.
     */
    public int currentTrack = 0;

    public AudioHandler() {
        super();

        this.handlerType = HandlerType.PlayAudio;

        this.playlist = new Playlist();
    }
    
    /**
     * Uses the current track's playback URL, or Uri.EMPTY when nothing has been loaded. The cast
     * assumes NavigationHandler.create returns an AudioHandler for the "audio" type, and would
     * throw ClassCastException otherwise.
     */
    public static AudioHandler fromCurrentTrack() {
        AudioTrack currentTrack = AudioPlayer.getInstance().getCurrentTrack();
        Uri handlerUri;
        
        if(currentTrack != null) {
        	Log.d("AudioHandler", "this.getLink(): use existing audio url");
            handlerUri = Uri.parse(currentTrack.getPlaybackUrl());
        }
        else { // some strange state
        	Log.d("AudioHandler", "this.getLink(): empty Uri, since no audio has been loaded yet." );
        	handlerUri = Uri.EMPTY;
        }
        
        AudioHandler handler = (AudioHandler)NavigationHandler.create("audio", handlerUri);
        handler.autoPlay = false;
        
        return handler;
    }
    
    /**
     * Splits the name on single spaces and parses the second word, so the name "Track 3 Amazing"
     * gives 3. A null or empty name, or a name of one word, gives 0.
     */
    private int parseTrackNumber() {
    	int track = 0;
    	
    	// the track number is the second word of the name
    	String name = this.getName();
    	if(name != null && !name.equals("")) {
    		String[] parts = name.split(" ");
    		if(parts != null && parts.length > 1) {
    			track = TextHelper.parseInt(parts[1].trim());
    		}
    	}
    	
    	return track;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, NowPlayingActivity.class);
        // SINGLE_TOP and REORDER_TO_FRONT make Android reuse and bring forward an existing
        // NowPlayingActivity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("keyHandlerParcel", this);
        return intent;
    }
    
    @Override
    public HandlerFragment createFragment() {
    	// The fragment is created once and reused, so loadData reaches the fragment already on
    	// screen.
    	if(this.view == null) {
    		this.view = new NowPlayingFragment(this);
    	}
    	
        return this.view;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        // Reads must follow the exact order used by writeToParcel: three flag bytes (playing,
        // autoPlay, shuffle), then the track index.
        this.playing = in.readByte() == 1;
        this.autoPlay = in.readByte() == 1;
        this.shuffle = in.readByte() == 1;
        this.currentTrack = in.readInt();
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);

        // onSuccess can run before the whole load is done; playback starts only on the call where
        // isLoadComplete is true.
        if(this.isLoadComplete()) {
            startPlayingPlaylist();
        }
    }

    @Override
    public boolean loadData() {
    	this.playing = true;
    	this.currentTrack = parseTrackNumber();
        
    	if(this.autoPlay) {
    		this.loadUrl(this.uri.toString());
    	} else {
    		// Skips the download entirely; the fragment is notified only if its view already
    		// exists, otherwise it is left to pick up the complete state itself.
    		this.loadState = LoadState.DOWNLOAD_COMPLETE;
    		HandlerFragment fragment = createFragment();

    		if(fragment != null && fragment.getView() != null) {
    			fragment.onLoaded();
    		}
    	}
    	
        return true;
    }

    /**
     * Returns false when there is no player instance or the playlist has no tracks. The playlist
     * is handed to the player before the empty check, so an empty list still replaces the player's
     * list. playIndex runs before reshuffle, and currentTrack is not range-checked here.
     */
    public boolean startPlayingPlaylist() {
        boolean success = true;

        Log.d("AudioHandler", String.format("Tracks: %d, current Track: %d", playlist.getTrackCount(), this.currentTrack));

        AudioPlayer player = AudioPlayer.getInstance();

        if(player != null) {
            player.setPlaylist(this.playlist.getTracks());
            
            if(this.playlist.getTrackCount() > 0) {
            	player.playIndex(this.currentTrack);
                player.reshuffle();
            } else {
                Log.e("AudioHandler", "this.startPlayingPlaylist(): playlist is empty");
                success = false;
            }
        } else {
            Log.e("AudioHandler", "this.startPlayingPlaylist(): no player service");
            success = false;
        }

        return success;
    }
    
    @Override
    public HandlerCallback getLoader() {
    	return new AudioParser();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeByte((byte)(this.playing ? 1 : 0));
        dest.writeByte((byte)(this.autoPlay ? 1 : 0));
        dest.writeByte((byte)(this.shuffle ? 1 : 0));
        dest.writeInt(this.currentTrack);
    }
}
