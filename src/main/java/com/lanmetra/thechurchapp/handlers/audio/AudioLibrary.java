/*
 * Keeps the persistent library of downloaded tracks. It holds a static list and a map keyed by
 * audio URL, saved to SharedPreferences as Base64 XML and restored when the singleton is built
 * during class initialisation. downloadTrack queues album-art and audio downloads with the
 * singleton as the Downloader callback; shouldStart, onProgress, onLoaded and onError then update
 * the owning track and save. Any change to the list must be followed by rebuildMap, which also
 * notifies AudioListeners, and by saveState to persist it. As a PlayerListener it stores the last
 * played position of downloaded tracks, throttled to one save per 10 s.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.FileUtil;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.SharingData;
import com.lanmetra.util.download.DownloadCallback;
import com.lanmetra.util.download.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AudioLibrary implements PlayerListener, DownloadCallback {

	/**
	 * Time in ms of the last saveState. onPlayerUpdated resets it to 0 so the next progress event
	 * saves at once.
	 */
	private long lastSaveTime = 0;
	
	/**
	 * Newest first, since downloadTrack inserts at index 0. getTracks returns this live list
	 * itself, which is why restoreState clears and refills it rather than replacing it.
	 */
	private static ArrayList tracks = new ArrayList();
	/**
	 * Audio URL to track, derived entirely from tracks by rebuildMap; it is stale between a list
	 * change and the next rebuild.
	 */
	private static HashMap trackMap = new HashMap();
	static ArrayList<AudioListener> listeners = new ArrayList<AudioListener>();
	
	/**
	 * Declared after tracks, trackMap and listeners because static fields initialise in text
	 * order, and the constructor's restoreState needs those lists to exist.
	 */
	private static AudioLibrary instance = new AudioLibrary();

	//interface methods
	
	public static List getTracks() {
		return AudioLibrary.tracks;
	}

	/*
	 * Returns the library's track with the same id if there is one, otherwise the given track
	 */
	public static AudioTrack findCached(AudioTrack track) {
		String trackId = AudioLibrary.getTrackId(track);
		return AudioLibrary.trackMap.containsKey(trackId) ? (AudioTrack)trackMap.get(trackId) : track;
	}
	
	public static void addListener(AudioListener listener) {
		// Registering the same listener twice has no effect.
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public static boolean hasCompletedDownload() {
		for(AudioTrack track : (ArrayList<AudioTrack>)tracks) {
			if(track.downloadState == DownloadState.DOWNLOAD_COMPLETE) {
				return true;
			}
		}
		
		return false;
	}
	
	public static void removeListener(AudioListener listener) {
		listeners.remove(listener);
	}
	
	public static void cleanupDeleted() {
		// removeTrack is called with preventSave true, so it takes each deleted track out of the
		// list but not out of the map being iterated. The map is rebuilt and the state saved once
		// after the loop.
		for(AudioTrack track : (Collection<AudioTrack>)trackMap.values()) {
			if(track.downloadState == DownloadState.DELETED) {
				removeTrack(track, true);
			}
		}
		
		rebuildMap();
		saveState();
	}
	
	/**
	 * Restarts downloads that were interrupted and fetches again files that are missing or empty.
	 */
	static void restartDownloads() {
		// Does nothing when app storage is unavailable.
		if(AppStorage.isAvailable()) {
			Log.d("AudioLibrary", "Restarting old downloads");
			
			for(AudioTrack track : (ArrayList<AudioTrack>)AudioLibrary.tracks) {
				
				// fetch the album art again if its file is missing or empty
				if(track.albumArtUrl != null && ((track.downloadState == DownloadState.DOWNLOAD_PENDING || track.downloadState == DownloadState.DOWNLOAD_COMPLETE)
						&& (!AppStorage.fileExists(track.getAlbumArtLocation()) || FileUtil.getFileSize(track.getAlbumArtLocation()) == 0))) {
					
					// Album art is fetched again for pending or complete tracks whose art file is
					// missing or has zero bytes.
					Downloader.download(track.albumArtUrl.toString(), track, AudioLibrary.instance, AudioTrack.class);
				}
				
				if(track.audioUrl != null && (((track.downloadState == DownloadState.DOWNLOAD_PENDING || track.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS)
						&& !Downloader.isDownloading(track.audioUrl.toString())) || (track.downloadState == DownloadState.DOWNLOAD_COMPLETE) &&
						FileUtil.getFileSize(track.getPlaybackUrl()) == 0)) {
					
					// Covers audio that was pending or in progress with no live download
					// (interrupted), or complete but with a zero-byte file. Any partial file is
					// deleted and the state reset to pending before downloading again.
					AudioLibrary.instance.deleteFile(track.downloadedFilePath);
					track.downloadedFilePath = null;
					track.downloadState = DownloadState.DOWNLOAD_PENDING;
					Downloader.download(track.audioUrl.toString(), track, AudioLibrary.instance, AudioTrack.class);
				}
			}
		}
	}
	
	// static utility methods

	public static SharingData loadSharedData(String identifier) {
		// Returns null for a blank identifier or a missing preference; otherwise it decodes the
		// Base64 text and deserialises it.
		SharingData data = null;

		if(ParseUtils.hasValue(identifier)) {
			String value = TheChurchApp.getPreferences().getString(identifier, null);

			if(value != null) {
				byte[] decoded = Base64.decode(value, Base64.DEFAULT);
				String valueStr = new String(decoded);
				data = SharingData.deserialize(valueStr);
			}
		}

		return data;
	}

	public static void storeTrackData(AudioTrack track, SharingData data) {
		AudioLibrary.downloadTrack(track);
		AudioLibrary.saveSharedData(AudioLibrary.getTrackKey(track), data);
	}
	
	public static void removeTrack(AudioTrack track, boolean preventSave) {
		// Pending or in-progress tracks only have their audio download cancelled and stay in the
		// list. Complete, failed or deleted tracks are removed only if the map knows their URL.
		// States not listed, such as ONLINE_FILE, are ignored.
		switch(track.downloadState) {
		case DOWNLOAD_PENDING:
		case DOWNLOAD_IN_PROGRESS: {
			Downloader.cancel(track.getAudioUrlString());
			break;
		}
		case DOWNLOAD_COMPLETE:
		case DOWNLOAD_FAILED:
		case DELETED: {
			// only remove it from the tracks if we're already tracking it (a little bit of a safety net)
			String trackId = AudioLibrary.getTrackId(track);
			
			if(AudioLibrary.trackMap.containsKey(trackId)) {
				AudioLibrary.tracks.remove(track);
				AudioPlayer.getInstance().checkTrackCompletion(track);
				
				// preventSave lets a caller remove several tracks and then rebuild and save once,
				// as cleanupDeleted does.
				if(!preventSave) {
					AudioLibrary.rebuildMap();
					AudioLibrary.saveState();
				}
				
				AudioLibrary.removeSharedData(AudioLibrary.getTrackKey(track));
				instance.deleteFile(track.downloadedFilePath);
				instance.deleteFile(track.albumArtFilePath);
				track.clearDownloadedState();
			}
			
			break;
		}
		default:
			break;
		}
	}
	
	public static void saveSharedData(String identifier, SharingData data) {
		// Nothing is written when the identifier is blank or the data is null or empty, so an
		// existing stored value stays.
		if(ParseUtils.hasValue(identifier) && data != null && data.hasContent()) {
			String json = SharingData.serialize(data);
			
			SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
			editor.putString(identifier, Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
			editor.commit();
		}
	}
	
	/**
	 * Key is the fixed prefix, a dash and the audio URL: a track whose audio URL string is "u"
	 * gets "SharingDataTrack-u". It returns null when the track or its URL is null.
	 */
	public static String getTrackKey(AudioTrack track) {
		String key = null;

		if(track != null && track.getAudioUrlString() != null) {
			key = String.format("%s-%s", "SharingDataTrack", track.getAudioUrlString());
		}

		return key;
	}
	
	public static void removeSharedData(String identifier) {
		if(ParseUtils.hasValue(identifier)) {
			SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
			editor.remove(identifier);
			editor.commit();
		}
	}
	
	public static void saveState() {
		
		Log.d("AudioLibrary", String.format("saveState: There are %d tracks being saved to current saved state.", AudioLibrary.tracks.size()));
		
		// Writes the whole list on every call, which is why progress saves are throttled.
		String xmlTracks = AudioTrackStore.toXml(AudioLibrary.tracks);
		SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
		editor.putString("AudioTrackDownloadManager", Base64.encodeToString(xmlTracks.getBytes(), Base64.DEFAULT));
		editor.commit();
		
		// used to track the time of the last save
		// this can be used for throttling in the event we have many download updates
		instance.lastSaveTime = System.currentTimeMillis();
	}
	
	/**
	 * Acts only on a track that is not yet in the library and is still an ONLINE_FILE; any other
	 * call does nothing. The map is rebuilt before the downloads start, so a later downloadTrack
	 * for the same URL sees it as already present.
	 */
	public static void downloadTrack(AudioTrack track) {
		String trackId = AudioLibrary.getTrackId(track);
		
		if(!AudioLibrary.trackMap.containsKey(trackId) && track.downloadState == DownloadState.ONLINE_FILE) {
			track.downloadState = DownloadState.DOWNLOAD_PENDING;
			AudioLibrary.tracks.add(0, track);
			AudioLibrary.rebuildMap();
			Downloader.download(track.getAlbumArtUrlString(), track, AudioLibrary.instance, AudioTrack.class);
			Downloader.download(track.getAudioUrlString(), track, AudioLibrary.instance, AudioTrack.class);
			AudioLibrary.saveState();
		}
	}
	
	//private methods
	
	private AudioLibrary() {
		AudioLibrary.restoreState();
		AudioPlayer.registerListener(this, true);
		
		// new Handler() binds to the calling thread's looper, so the first use of this class needs
		// a thread that has one. RestartDownloadsRunnable runs after 30 s.
		new Handler().postDelayed(new RestartDownloadsRunnable(this), 30000);
	}
	
	/**
	 * Without a saved value the list is left as it is, which is empty on first creation.
	 */
	private static void restoreState() {
		String base64Text = TheChurchApp.getPreferences().getString("AudioTrackDownloadManager", null);
		
		if(base64Text != null) {
			byte[] xmlBytes = Base64.decode(base64Text, Base64.DEFAULT);
			String xmlText = new String(xmlBytes);
			
			// do not reinstantiate the list as there may be outside references to the list.
			AudioLibrary.tracks.clear();
			AudioLibrary.tracks.addAll(AudioTrackStore.parseTrackList(xmlText));
		}
		
		Log.d("AudioLibrary", String.format("There were %d tracks restored from saved state.", AudioLibrary.tracks.size()));
		
		AudioLibrary.rebuildMap();
	}
	
	/**
	 * If two tracks share an audio URL, the later one in the list wins the map entry.
	 */
	private static void rebuildMap() {
		AudioLibrary.trackMap.clear();
		String id;
		
		for(AudioTrack track : (ArrayList<AudioTrack>)AudioLibrary.tracks) {
			id = AudioLibrary.getTrackId(track);
			AudioLibrary.trackMap.put(id, track);
		}
		
		// fire this off saying that there was a change
		for(AudioListener listener : AudioLibrary.listeners) {
			listener.onPlaybackChanged();
		}
	}
	
	/**
	 * A track without an audio URL gets a null id.
	 */
	private static String getTrackId(AudioTrack track) {
		return track.audioUrl != null ? track.audioUrl.toString() : null;
	}
	
	// deleting file methods
	
	private void deleteFile(String filePath) {
		// Null paths and files that AppStorage reports missing are skipped.
		if(filePath != null && AppStorage.fileExists(filePath)) {
			File file = new File(filePath);
			
			if(file.exists()) {
				file.delete();
			}
		}
	}

	//download callbacks
	
	@Override
	public void onProgress(String url, Object owner, long currentBytes, long totalBytes, long bytesRemaining) {
		// Byte counts are updated for both the art and the audio download, but only audio progress
		// is posted to the main thread, as message 0 carrying the track.
		AudioTrack track = (AudioTrack)owner;
		track.loadedBytes = currentBytes;
		track.totalBytes = totalBytes;
		track.bytesRemaining = bytesRemaining;

		if(url.equals(track.getAudioUrlString())) {
			Handler mHandler = new PlaybackHandler(this, Looper.getMainLooper());
			Message msg = mHandler.obtainMessage(0, track);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Always lets the download start; remembers the target file of the audio download.
	 */
	@Override
	public boolean shouldStart(String url, String filePath, Object owner) {
		AudioTrack track = (AudioTrack)owner;
		
		if(url.equals(track.getAudioUrlString())) {
			track.downloadedFilePath = filePath;
		}
		
		return true;
	}

	@Override
	public void onLoaded(byte[] data, String url, String filePath, Object owner) {
		AudioTrack track = (AudioTrack)owner;

		// The art URL is checked first. Finishing the audio marks the track complete, saves it and
		// then tells each listener through onSongReady.
		if(url.equals(track.getAlbumArtUrlString())) {
			track.albumArtFilePath = filePath;
			saveState();
		} else if(url.equals(track.getAudioUrlString())) {
			track.downloadState = DownloadState.DOWNLOAD_COMPLETE;
			saveState();
			
			for(AudioListener listener : AudioLibrary.listeners) {
				listener.onSongReady(track);
			}
		}
	}

	@Override
	public void onError(String url, String message, Object owner) {
		AudioTrack track = (AudioTrack)owner;
		// Only a failed audio download marks the track failed and reaches listeners. Failed album
		// art leaves the track as it is, and the remote art is shown.
		if(url != null && url.equals(track.getAudioUrlString())) {
			// A bytesRemaining of -1 marks the failed download; listeners also get onSongReady for
			// failures, so they must check the state.
			track.downloadState = DownloadState.DOWNLOAD_FAILED;
			track.bytesRemaining = -1;
			saveState();
			
			for(AudioListener listener : AudioLibrary.listeners) {
				if(listener != null) {
					listener.onSongReady(track);
				}
			}
		}
	}
	
	// PlayerListener abstract methods
	
	@Override
	public void onBufferingChanged(int bufferedPercent) {
	}
	
	@Override
	public void onStateChanged(PlayerState state) {
	}

	@Override
	public void onTrackSet(AudioTrack track, AudioPlayer player) {
	}
	
	@Override
	public void onPlayerUpdated(AudioPlayer player) {
		this.lastSaveTime = 0;
	}
	
	@Override
	public void onTrackProgress(AudioTrack track, int progressMSec, int durationMSec) {
		// Example: with lastSaveTime 0 the first progress event saves; after a save at time t, the
		// next one waits until after t + 10000 ms. Tracks that are not downloaded are never saved
		// here.
		if(track.isDownloaded() && System.currentTimeMillis() > this.lastSaveTime + 10000) { // 10s throttle
			track.lastPlayedPosition = progressMSec;
			this.saveState();
		}
	}
}
