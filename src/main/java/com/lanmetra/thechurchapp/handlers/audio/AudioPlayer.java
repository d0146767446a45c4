/*
 * Keeps one process-wide audio player for the app. getInstance builds it lazily, wires the
 * MediaPlayer callbacks, binds the player service and restores the saved queue and preferences;
 * release tears it down once nothing is playing. A PlayerState field mirrors the MediaPlayer's own
 * states, transport calls such as seekTo, startPlayback and stopPlayback do nothing outside the
 * states they accept, and setState tells registered listeners when the state changes. A track goes
 * through prepareTrack, which resets the player and sets its source, then startTrack, which
 * updates remote control and artwork and prepares asynchronously, then onPrepared, which either
 * seeks to a saved position or starts playback. Next and previous walk the playlist directly or
 * through a shuffled order of its indexes, under the saved repeat mode, while audio focus,
 * lock-screen control and the notification service follow each change.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppInstance;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.SharingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles interactions between a PlayerListener and {@code MediaPlayer} object.
 */
public class AudioPlayer
        implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = "AudioPlayer";

    /**
     * Single shared player. It is null until getInstance builds it and is set back to null by
     * release, so the next getInstance call builds and initializes a fresh one.
     */
    private static AudioPlayer instance;
    /**
     * Listeners registered with shared=true. Being static, they outlive release, and initialize
     * copies them into each new instance's listeners map so they keep hearing events.
     */
    private static HashMap<String, PlayerListener> sharedListeners = new HashMap<String, PlayerListener>();
    /**
     * Bound player service. It stays null until AudioPlayerServiceConnection receives the binder
     * and again after a disconnect, so each use here checks for null first.
     */
    AudioPlayerService service;
    /**
     * Mirror of the MediaPlayer's state, used to decide which MediaPlayer calls are legal. Changes
     * made through setState reach listeners; a few places assign it directly so listeners are not
     * told.
     */
    private PlayerState state = PlayerState.Idle;
    private ArrayList<AudioTrack> playlist = new ArrayList<AudioTrack>();
    /**
     * Position of the current track in playlist. It is -1 after setPlaylist(null), which makes
     * getCurrentTrack return null.
     */
    private int currentIndex = 0;
    /**
     * Last percentage from onBufferingUpdate; getBufferedPercent ignores it for local files.
     */
    private int bufferedPercent = 0;
    /**
     * Length in ms captured in onPrepared. It is -1 while nothing is prepared, and stopPlayback
     * puts it back to -1.
     */
    private int duration = -1;
    /**
     * State at the moment a seek began, which onSeekComplete restores or uses to decide whether to
     * restart playback.
     */
    private PlayerState stateBeforeSeek = PlayerState.Idle;
    Handler handler = new Handler();
    /**
     * Position in ms copied from the track's lastPlayedPosition in prepareTrack. A value above 0
     * makes onPrepared seek there before playback starts.
     */
    private int resumePosition = -1;
    /**
     * Set when a pause arrives while an async prepare is running. onPrepared then stops instead of
     * playing and clears the flag.
     */
    private boolean preparePending = false;
    /**
     * True when the source came from an asset descriptor or matches the track's downloaded file.
     * It makes the buffer read as 100% and lets checkTrackCompletion act.
     */
    private boolean isLocalFile = false;
    /**
     * Whether onPrepared should start playback by itself. startTrack and onCompletion set it;
     * restoring a saved queue or pausing during a prepare clears it.
     */
    private boolean playbackStarted = false;
    /**
     * True while audio focus is held, so startPlayback asks for focus only once and stopPlayback
     * knows to give it back.
     */
    private boolean hasAudioFocus = false;
    /**
     * Remembers that focus was lost mid-play, so the next AUDIOFOCUS_GAIN calls startPlayback.
     */
    private boolean resumeAfterFocus = false;
    /**
     * Permutation of playlist indexes used when shuffle is on. shuffleOrderIndex is the position
     * in it, and currentIndex is the value stored at that position.
     */
    private ArrayList<Integer> shuffleOrder;
    private int shuffleOrderIndex;
    /**
     * Raised for the duration of saveNowPlaying; lastSaveTime records when the latest save began.
     */
    boolean savingState = false;
    long lastSaveTime = 0;

    private Context context = null;
    /**
     * Time in ms when the current scan began. Zero means no scan is running, which is how
     * isScanning decides.
     */
    private long scanStartTime = 0;

    private boolean shuffle = false;
    private RepeatMode repeatMode = RepeatMode.REPEAT_NONE;
    private SharingData sharingData = null;
    /**
     * Receives the binding that initialize requests and fills in the service field.
     */
    private ServiceConnection serviceConnection = new AudioPlayerServiceConnection(this);

    /**
     * Active listeners keyed by class name plus hash code, so registering the same object twice
     * keeps a single entry.
     */
    private HashMap<String, PlayerListener> listeners = new HashMap<String, PlayerListener>();
    private HashMap<String, PlayerListener> listenersCopy = new HashMap<String, PlayerListener>();

    private Runnable progressRunnable = createProgressRunnable();

    private MediaPlayer mediaPlayer = null;
    /**
     * Component that media-button broadcasts are routed to. It is registered with AudioManager
     * whenever a track gets remote control.
     */
    private ComponentName mediaButtonReceiver;
    /**
     * Lock-screen remote control. It is created for the first track that gets remote control, and
     * unregistered and cleared when updateRemoteControl receives null.
     */
    RemoteControlClient remoteControlClient;

    /**
     * Private, so getInstance is the only way in. The new MediaPlayer starts in Idle, matching the
     * state field's initial value.
     */
    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaButtonReceiver = new ComponentName(TheChurchApp.getAppContext(), AudioIntentReceiver.class);
    }

    /**
     * Static entry for outside callers. It does nothing when no player exists, rather than
     * creating one.
     */
    public static void pausePlayback() {
        if (instance != null) {
            instance.pauseInternal(true);
        }
    }

    /**
     * Calls the service's shutdown and stopSelf, the latter ending the copy started in
     * startPlayback, then unbinds the connection made in initialize. Passing null to
     * updateRemoteControl and loadThumbnail removes the lock-screen control and the now-playing
     * icon.
     */
    private void releaseService() {
        if (service != null) {
            service.shutdown();
            service.stopSelf();
        }
        Context context = TheChurchApp.getAppContext();
        context.unbindService(instance.serviceConnection);
        updateRemoteControl(null);
        loadThumbnail(null);
    }

    /**
     * Order matters here. Listeners are copied in before the restore, so state changes during it
     * are heard. Preferences load before reshuffle, so it knows whether shuffle is on.
     * restoreNowPlaying rebuilds the playlist and shuffleOrder that reshuffle then reorders around
     * currentIndex.
     */
    private void initialize() {
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(100, 100);

        Context context = TheChurchApp.getAppContext();
        Intent serviceIntent = new Intent(context, AudioPlayerService.class);
        // Binding is asynchronous, so service stays null until the connection callback runs;
        // BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Copy the shared listeners into the active listeners.
        listeners.putAll(sharedListeners);

        // Load Config Settings
        loadPreferences();

        // Restore the saved now playing state.
        restoreNowPlaying();

        // Force a reshuffle.
        reshuffle();
    }

    /**
     * Creates the Runnable that is run when playback starts.
     * <p/>
     * This is used to notify periodic progress updates.
     *
     * @return runnable
     */
    private Runnable createProgressRunnable() {
        return new ProgressTicker(this, this);
    }

    /**
     * Only legal from Initialized or Stopped. Completion is reported later through onPrepared;
     * meanwhile Preparing blocks resetMediaPlayer and lets pauseInternal cancel the start.
     */
    private void prepareMediaPlayer() {
        if (state == PlayerState.Initialized || state == PlayerState.Stopped) {
            Log.d(TAG, "mediaPlayer.prepareAsync");
            setState(PlayerState.Preparing);
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * RemoteControlClient use needs API 14 or later. Below that, each remote-control update here
     * is skipped.
     */
    final boolean supportsRemoteControl() {
        return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * Clearing the buffer and scan values first keeps a new source from showing the previous
     * track's progress. The reset is issued only in the listed states; in any other state, such as
     * Preparing or Seeking, the MediaPlayer and state are left alone.
     */
    private void resetMediaPlayer() {
        bufferedPercent = 0;
        scanStartTime = 0;

        if (state == PlayerState.Idle || state == PlayerState.Initialized || state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused || state == PlayerState.Stopped || state == PlayerState.PlaybackCompleted || state == PlayerState.Error) {
            Log.d(TAG, "mediaPlayer.reset");
            mediaPlayer.reset();
            setState(PlayerState.Idle);
        }
    }

    /**
     * Reads back the two keys savePreferences writes. On first run the defaults give no repeat and
     * no shuffle.
     */
    private void loadPreferences() {
        SharedPreferences prefs = TheChurchApp.getPreferences();
        repeatMode = RepeatMode.valueOf(prefs.getString("AudioPlayerPrefRepeat", "REPEAT_NONE"));
        shuffle = prefs.getBoolean("AudioPlayerPrefShuffle", false);
    }

    private void savePreferences() {
        SharedPreferences prefs = TheChurchApp.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AudioPlayerPrefRepeat", repeatMode.toString());
        editor.putBoolean("AudioPlayerPrefShuffle", shuffle);
        // commit writes synchronously, so the values are stored before the caller continues.
        editor.commit();
    }

    /**
     * Stores the playlist and current index under keys prefixed with the app instance key, so each
     * instance restores its own queue. The XML from AudioTrackStore is Base64-encoded before it
     * goes into preferences, and restoreNowPlaying reverses both steps.
     */
    final void saveNowPlaying() {
        boolean save = true;
        savingState = true;
        lastSaveTime = System.currentTimeMillis();

        // If we are at the end of the last track, clean out the state vs.
        // saving it, so we don't bring back the last track next time we come back, etc.
        if (state == PlayerState.PlaybackCompleted && playlist.size() <= 1) {
            save = false;
        }

        // With an empty playlist nothing is written at all, and the previous save stays.
        if (playlist.size() > 0) {
            // Get the instance to store data with.
            AppInstance instance = AppInstance.getCurrentInstance();
            String instanceKey = instance.getAppKey();

            // Determine the string to store, either the playlist or the cleared one.
            String playlistXml = AudioTrackStore.toXml(save ? playlist : null);
            byte[] data = playlistXml.getBytes();
            String encodedData = Base64.encodeToString(data, Base64.DEFAULT);

            // Perform the actual saving to prefs.
            SharedPreferences prefs = TheChurchApp.getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(String.format("%s_now_playing_audio_track_index", instanceKey), save ? currentIndex : -1);
            editor.putString(String.format("%s_now_playing_playlist", instanceKey), encodedData);
            editor.commit();

            // Make sure to persist the sharing data as well.
            AudioLibrary.saveSharedData("SharingDataAudioPlayer", sharingData);
        }
        savingState = false;
    }

    /**
     * Runs from initialize. With no app instance or no saved string it leaves an empty playlist. A
     * saved list is set up and its first track is given a data source with playbackStarted false,
     * so it waits in Initialized without playing.
     */
    private void restoreNowPlaying() {
        // First clear out everything we are holding.
        playlist.clear();

        // Get the preferences.
        SharedPreferences prefs = TheChurchApp.getPreferences();

        // Get the current instance so we can scope data to it.
        AppInstance instance = AppInstance.getCurrentInstance();

        if (instance != null) {
            Log.d(TAG, "Loading saved Audio Player state to Shared Preferences");
            String instanceKey = instance.getAppKey();
            String playlistXml = prefs.getString(String.format("%s_now_playing_playlist", instanceKey), null);

            if (playlistXml != null) {
                byte[] data = Base64.decode(playlistXml, Base64.DEFAULT);
                String decodedData = new String(data);
                ArrayList<AudioTrack> previousList = AudioTrackStore.parseTrackList(decodedData);
                playbackStarted = false;
                setPlaylist(previousList);
                prepareTrack(getCurrentTrack());
            }

            currentIndex = prefs.getInt(String.format("%s_now_playing_audio_track_index", instanceKey), 0);
            sharingData = AudioLibrary.loadSharedData("SharingDataAudioPlayer");
        }
    }

    /**
     * The scan step grows with how long the scan has run: 1000 ms at the start, plus 1.5 ms per
     * elapsed ms, capped at 10000. Example: after 2000 ms the step is 1.5*2000+1000 = 4000 ms, and
     * from 6000 ms on it stays at 10000. The first call also records the scan start, which makes
     * isScanning true.
     */
    private int computeScanAmount() {
        if (!isScanning()) {
            scanStartTime = new Date().getTime();
        }
        Date now = new Date();
        long delta = now.getTime() - scanStartTime;
        return Math.min((int) (1.5 * delta) + 1000, 10000);
    }

    /**
     * Lazily builds and initializes the single player. Callers such as registerListener therefore
     * create one as a side effect.
     */
    public static AudioPlayer getInstance() {

        if (instance == null) {
            instance = new AudioPlayer();
            instance.initialize();
        }

        return instance;
    }

    public static void registerListener(PlayerListener listener) {
        registerListener(listener, false);
    }

    /**
     * The key is class name plus hash code, so a second registration of the same listener is
     * ignored. shared=true also keeps the listener in the static map, which survives release and
     * is copied into the next instance.
     */
    public static void registerListener(PlayerListener listener, boolean shared) {
        if (listener != null) {
            String key = listener.getClass().toString() + Integer.toString(listener.hashCode());
            if (!getInstance().listeners.containsKey(key)) {
                getInstance().listeners.put(key, listener);
            }
            if (shared && !sharedListeners.containsKey(key)) {
                sharedListeners.put(key, listener);
            }
        }
    }

    /**
     * The action runs once for each listener currently in the map.
     */
    void notifyListeners(ListenerAction action) {
        // Loop through all of the listeners and notify them.
        for (Map.Entry<String, PlayerListener> entry : listeners.entrySet()) {
            action.notifyListener(entry.getValue());
        }
    }

    /**
     * Only valid in Idle, which prepareTrack reaches through resetMediaPlayer. An asset descriptor
     * from AppStorage is tried first, and without one the string is handed to the MediaPlayer as a
     * path or URL. On IOException the state stays Idle, so the prepareMediaPlayer that follows
     * does nothing.
     */
    private void setDataSource(String url) {
        if (state == PlayerState.Idle) {
            try {
                Log.d(TAG, "mediaPlayer.setDataSource. file path: " + url);
                android.content.Context context = TheChurchApp.getAppContext();
                android.content.res.AssetFileDescriptor afd = AppStorage.openAssetFileDescriptor(context, url);
                if (afd == null) {
                    mediaPlayer.setDataSource(url);
                } else {
                    try {
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        isLocalFile = true;
                    } finally {
                        // The descriptor is closed once setDataSource returns, and the finally
                        // block also closes it when the call throws.
                        afd.close();
                    }
                }
                setState(PlayerState.Initialized);
            }
            // setDataSource does various IO operations. If the error is
            // not delivered via onError() it will be thrown directly.
            catch (IOException io) {
                Log.e(TAG, "IO Exception while streaming audio\n" + io);
            }
        }
    }

    /**
     * Does nothing while busy (Seeking, Preparing or Started), so playback continues after the app
     * closes; if no player exists, getInstance creates one first. Otherwise the queue is saved
     * before setPlaylist(null) empties it. Then the service, remote control and MediaPlayer are
     * released, and instance is nulled so a later getInstance starts over.
     */
    public static void release() {
        if (!getInstance().isBusy()) {
            instance.saveNowPlaying();
            instance.releaseService();

            Log.d(TAG, "Releasing Audio Player as the app is closing and it's not in use");
            Log.d(TAG, "mediaPlayer.release");
            if (instance.supportsRemoteControl()
                    && instance.remoteControlClient != null) {
                instance.updateRemoteState(PlayerState.Stopped);
                instance.remoteControlClient = null;
            }
            instance.mediaPlayer.release();
            instance.state = PlayerState.End;
            instance.listeners = null;
            instance.listenersCopy = null;
            instance.setPlaylist((List<AudioTrack>) null);
            instance.currentIndex = 0;
            instance = null;
        }
    }

    /**
     * Unlike registerListener, it checks instance first, so it never builds a player just to
     * remove a listener. The key is rebuilt the same way to find the entry.
     */
    public static void unregisterListener(PlayerListener listener) {
        if (instance != null && listener != null) {
            String key = listener.getClass().toString() + Integer.toString(listener.hashCode());
            if (getInstance().listeners.containsKey(key)) {
                getInstance().listeners.remove(key);
            }
            if (sharedListeners.containsKey(key)) {
                sharedListeners.remove(key);
            }
        }
    }

    /**
     * Updates the playback state of the remote control, setting the remote
     * control up when playback starts without one.
     *
     * @param state new audio player state
     */
    @SuppressLint("NewApi")
    private void updateRemoteState(PlayerState state) {
        // When no client exists yet, a Started state sets up remote control for the current track.
        // updateRemoteControl then calls back here after creating the client, and Started now maps
        // to PLAYSTATE_PLAYING. Other states are ignored while there is no client.
        if (this.supportsRemoteControl()) {
            if (remoteControlClient != null) {
                switch (state) {
                    case Started:
                        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        break;
                    case Paused:
                        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        break;
                    case Stopped:
                        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                        break;
                    default:
                        break;
                }
            } else if (state == PlayerState.Started) {
                updateRemoteControl(getCurrentTrack());
            }
        }
    }

    /**
     * Updates play/pause icon associated with the audio status notification.
     */
    private void updateServiceStatus(int iconResourceId) {
        if (service != null) {
            service.updatePlayIcon(iconResourceId);
        }
    }

    /**
     * Begin playing a track.
     *
     * @param track - the AudioTrack to play.
     */
    private void startTrack(AudioTrack track) {
        // prepareTrack resets the player and sets the source, taking it from Idle to Initialized.
        // playbackStarted then tells onPrepared to begin playing, remote control and artwork
        // update, and prepareAsync runs last, once the source is in place. A null track does
        // nothing.
        if (track != null) {
            prepareTrack(track);
            playbackStarted = true;
            updateRemoteControl(track);
            loadThumbnail(track);
            loadNotificationArtwork(track);
            prepareMediaPlayer();
        }
    }

    /**
     * The setup a track needs before the media player can use it.
     *
     * @param track - the AudioTrack to prepare.
     */
    private void prepareTrack(AudioTrack track) {
        // isLocalFile is true when the playback URL is the downloaded copy, and setDataSource can
        // also set it for an asset descriptor. resumePosition copies the track's saved position
        // for onPrepared to seek to.
        if (track != null) {
            String url = track.getPlaybackUrl();
            isLocalFile = url.equals(track.downloadedFilePath);
            resumePosition = track.lastPlayedPosition;
            resetMediaPlayer();
            setDataSource(url);
        }
    }

    /**
     * Internal method for pausing the current track, or cancelling a pending
     * prepare.
     *
     * @param notifyListeners True to notify any registered listeners of the
     *                        state change.
     */
    private void pauseInternal(boolean notifyListeners) {
        // From Started or Paused the MediaPlayer is paused; notifyListeners=false changes the
        // state silently, as seekTo uses on older devices. During Preparing there is nothing to
        // pause yet, so the prepare is marked to stop in onPrepared and auto-start is cleared. In
        // both cases the lock screen and notification switch to the play icon.
        if ((state == PlayerState.Started || state == PlayerState.Paused)) {
            Log.d(TAG, "mediaPlayer.pause");
            mediaPlayer.pause();
            if (notifyListeners) {
                setState(PlayerState.Paused);
            } else {
                state = PlayerState.Paused;
            }
            updateRemoteState(PlayerState.Paused);
            updateServiceStatus(android.R.drawable.ic_media_play);
        } else if (state == PlayerState.Preparing) {
            preparePending = true;
            playbackStarted = false;
            updateRemoteState(PlayerState.Paused);
            updateServiceStatus(android.R.drawable.ic_media_play);
        }
    }

    /**
     * A non-null track registers the media-button receiver and creates and registers the client on
     * first use. It then enables previous, next, play, pause and stop, and writes the title and
     * artist before requesting large artwork. A null track tears down any existing client after
     * marking it stopped.
     */
    @SuppressLint("NewApi")
    private void updateRemoteControl(AudioTrack track) {
        if (supportsRemoteControl()) {
            AudioManager audioManager;
            if (track != null) {
                Context context = TheChurchApp.getAppContext();
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

                if (remoteControlClient == null) {
                    PendingIntent pendingIntent;
                    Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    buttonIntent.setComponent(mediaButtonReceiver);
                    pendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteControlClient = new RemoteControlClient(pendingIntent);
                    audioManager.registerRemoteControlClient(remoteControlClient);
                }
                // The client exists at this point, so this sets PLAYSTATE_PLAYING rather than
                // re-entering updateRemoteControl.
                updateRemoteState(PlayerState.Started);
                remoteControlClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_STOP);

                //Update metadata for the lock screen
                remoteControlClient.editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, track.title)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, track.getArtist())
                        .apply();

                // update the artwork
                loadLargeArtwork(track);
            } else if (remoteControlClient != null) {
                updateRemoteState(PlayerState.Stopped);

                Context context = TheChurchApp.getAppContext();
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
                audioManager.unregisterRemoteControlClient(remoteControlClient);
                remoteControlClient = null;
            }
        }
    }

    /**
     * Loads and sets large artwork for the audio player for the lock screen and
     * control panel on the device.
     *
     * @param audio AudioTrack to load the artwork from
     */
    private void loadLargeArtwork(AudioTrack audio) {
        // The same bitmap list is passed to the loader call and to LockScreenArtworkCallback. A
        // track without an art location gets no request.
        if (audio != null) {
            String albumArtFile = audio.getAlbumArtLocation();
            if (ParseUtils.isNotEmpty(albumArtFile)) {
                ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                ImageLoader.displayList(bitmaps, albumArtFile, true, new LockScreenArtworkCallback(this, bitmaps));
            }
        }
    }

    /**
     * Loads action-bar-sized art for the now-playing icon. Passing null clears the icon, which
     * releaseService and onCompletion do.
     */
    private void loadThumbnail(AudioTrack track) {
        if (track != null) {
            String albumArtFile = track.getAlbumArtLocation();
            if (ParseUtils.isNotEmpty(albumArtFile)) {
                ArrayList<Drawable> list = new ArrayList<Drawable>();
                Context context = TheChurchApp.getAppContext();
                int size = context.getResources().getDimensionPixelSize(R.dimen.action_bar_menu_item_size);
                ImageLoader.displayList(list, albumArtFile, false, new DrawableArtworkCallback(this, list), size);
            }
        } else {
            AppUtils.setNowPlayingIcon((Drawable) null);
        }
    }

    /**
     * Loads art for the service notification through ArtworkNotificationCallback. A null track
     * clears the service's art if the service is bound.
     */
    private void loadNotificationArtwork(AudioTrack track) {
        if (track != null) {
            String albumArtFile = track.getAlbumArtLocation();
            if (ParseUtils.isNotEmpty(albumArtFile)) {
                ArrayList<Bitmap> artwork = new ArrayList<Bitmap>();
                ImageLoader.displayList(artwork, albumArtFile, true, new ArtworkNotificationCallback(this, artwork));
            }
        } else if (service != null) {
            service.setAlbumArt((Bitmap) null);
        }
    }

    /**
     * REPEAT_ONE replays the same index. Otherwise the next entry is taken, or with REPEAT_ALL the
     * list wraps to position 0; if neither applies, nothing happens. Under shuffle, currentIndex
     * is then read from shuffleOrder, overriding the increment. Example: shuffleOrder [2,0,1] at
     * position 0 steps to position 1 and plays track 0.
     */
    public void playNext() {
        boolean hasNext = false;
        if (repeatMode == RepeatMode.REPEAT_ONE) {
            stopPlayback();
            hasNext = true;
        } else if (hasNext()) {
            stopPlayback();
            shuffleOrderIndex++;
            currentIndex++;
            hasNext = true;
        } else if (repeatMode == RepeatMode.REPEAT_ALL) {
            stopPlayback();
            shuffleOrderIndex = 0;
            currentIndex = 0;
            hasNext = true;
        }

        if (hasNext) {
            if (shuffle) {
                currentIndex = shuffleOrder.get(shuffleOrderIndex);
            }
            // When you go to the next, you are most likely skipping, so we shouldn't honor
            // the reset point.
            playCurrent(true);
        }
    }

    /**
     * Stops only from the listed states; in others, such as Idle or Preparing, nothing happens.
     * Audio focus is abandoned first, so no further focus callbacks arrive after the stop.
     */
    public void stopPlayback() {

        if (state == PlayerState.Started || state == PlayerState.PlaybackCompleted || state == PlayerState.Paused || state == PlayerState.Prepared || state == PlayerState.Stopped) {

            // If we are stopping, we should stop from being notified about audio focus changes.
            if (hasAudioFocus) {
                AudioManager manager = (AudioManager) TheChurchApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                manager.abandonAudioFocus(this);
                hasAudioFocus = false;
            }

            Log.d(TAG, "mediaPlayer.stop");
            mediaPlayer.stop();

            setState(PlayerState.Stopped);
            bufferedPercent = 0;
            duration = -1;
            scanStartTime = 0;

            updateRemoteState(PlayerState.Stopped);
            updateServiceStatus(android.R.drawable.ic_media_play);
        }
    }

    public void endScan() {
        Log.d(TAG, "endScan");
        // The release that follows a tap ends no scan, so no seek is completed for it.
        if (!isScanning()) {
            return;
        }
        // Clearing the start time ends the scan before the forced onSeekComplete, so that call
        // restores stateBeforeSeek or restarts playback instead of skipping its resume logic.
        scanStartTime = 0;
        // Force recomputation of scans and auto-play based on current mediaplayer state
        this.onSeekComplete(mediaPlayer);
    }

    public void hideNotification() {
        if (service != null) {
            service.cancelNotification();
        }
    }

    /**
     * Moves the current track to the front of a fresh random order, so shuffling keeps what is
     * playing. Example: with 4 tracks and currentIndex 2, removing 2 leaves [0,1,3], shuffling may
     * give [3,0,1], and inserting gives [2,3,0,1] with shuffleOrderIndex 0. Integer.valueOf makes
     * remove drop the value 2, not the element at position 2.
     */
    public void reshuffle() {
        // Only need to forcibly shuffle if we have more than 1 and the current index is AT LEAST 0, so we know we have
        // a current index to honor
        if (playlist.size() > 1 && currentIndex >= 0) {
            if (shuffle) {
                shuffleOrder.remove(Integer.valueOf(currentIndex));
                Collections.shuffle(shuffleOrder);
                shuffleOrder.add(0, currentIndex);
                shuffleOrderIndex = 0;
            }
        }
    }

    /**
     * Accepted in Prepared, Started, Paused or PlaybackCompleted, recording stateBeforeSeek for
     * onSeekComplete. Below API 14 a playing track is first paused silently, and only a Started
     * state is recorded. While already Seeking, the target changes but stateBeforeSeek is kept, so
     * a scan's repeated seeks still return to the state before the first one.
     */
    public void seekTo(int ms) {
        if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused || state == PlayerState.PlaybackCompleted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (state == PlayerState.Started) {
                    stateBeforeSeek = state;
                    pauseInternal(false);
                }
            } else stateBeforeSeek = state;

            Log.d(TAG, "mediaPlayer.seekTo: " + Integer.toString(ms));
            mediaPlayer.seekTo(ms);
            setState(PlayerState.Seeking);
        } else if (state == PlayerState.Seeking) {
            Log.d(TAG, "mediaPlayer.seekingTo: " + Integer.toString(ms));
            mediaPlayer.seekTo(ms);
        }
    }

    /**
     * Stores the context and starts the handler for the current track with it; releaseContext
     * later clears it.
     */
    public void setContext(Context context) {
        this.context = context;
        AudioHandler.fromCurrentTrack().start(context);
    }

    /**
     * Listeners hear only real transitions; setting the same state again is silent.
     */
    public void setState(PlayerState newState) {
        if (state != newState) {
            Log.d(TAG, "Notifying listeners of state change: " + state + "-->" + newState);
            this.state = newState;
            notifyListeners(new PlayerStateAction(this, newState));
        }
    }

    /**
     * Replaces the whole queue with this single track and its stored sharing data. It then plays
     * without zeroing lastPlayedPosition, so a partly heard track resumes where it stopped.
     */
    public void playTrack(AudioTrack track) {
        sharingData = AudioLibrary.loadSharedData(AudioLibrary.getTrackKey(track));
        resetMediaPlayer();
        ArrayList<AudioTrack> trackList = new ArrayList<AudioTrack>();
        trackList.add(track);
        setPlaylist(trackList);

        resumeCurrentTrack();
    }

    /**
     * Assigned after playTrack, because playTrack overwrites sharingData with the stored value.
     */
    public void playTrack(AudioTrack track, SharingData sharingData) {
        playTrack(track);
        this.sharingData = sharingData;
    }

    /**
     * Copies the tracks and rebuilds shuffleOrder as the identity order 0..n-1, with both indexes
     * at 0. Null empties the list and sets both indexes to -1. Either way the order stays
     * unshuffled until reshuffle runs.
     */
    public void setPlaylist(List<AudioTrack> tracks) {
        playlist.clear();

        if (tracks != null) {
            playlist.addAll(tracks);
            currentIndex = 0;
            shuffleOrderIndex = 0;
            shuffleOrder = new ArrayList<Integer>(playlist.size());
            for (int i = 0; i < playlist.size(); i++) {
                shuffleOrder.add(i);
            }
        } else {
            currentIndex = -1;
            shuffleOrderIndex = -1;
        }
    }

    /**
     * Turning shuffle on reorders the queue around the current track, and the new value is
     * persisted at once.
     */
    public void setShuffle(boolean shuffle) {
        if (this.shuffle != shuffle) {
            this.shuffle = shuffle;
            reshuffle();
            savePreferences();
        }
    }

    /**
     * Indexes at or beyond the playlist size are ignored. Under shuffle, the shuffle position is
     * found by looking the index up in shuffleOrder, so next and previous continue from there.
     * Playback starts from zero.
     */
    public void playIndex(int index) {
        sharingData = null;
        if (index < playlist.size()) {
            stopPlayback();
            this.currentIndex = index;
            if (shuffle) {
                shuffleOrderIndex = shuffleOrder.indexOf(index);
            }
            playCurrent(true);
        }
    }

    /**
     * Acts only when the given track is the current one and is playing from a local file. The save
     * runs while the state is PlaybackCompleted, so a single-track queue is stored as cleared,
     * then emptied and stopped. Listeners get a position update in every case.
     */
    public void checkTrackCompletion(AudioTrack track) {
        AudioTrack current = getCurrentTrack();

        if (track.isSameAudio(current) && isLocalFile) {
            pauseInternal(false);
            setState(PlayerState.PlaybackCompleted);
            saveNowPlaying();

            // Clean up playlist for the just reseting case...
            if (playlist.size() == 1) {
                setPlaylist((List<AudioTrack>) null);
            }

            // Stop playback before anything else happens.
            stopPlayback();
        }
        notifyListeners(new TrackPositionAction(this, track, this));
    }

    /**
     * Expects getCurrentTrack to return a track. resetToZero=true discards the saved position, so
     * onPrepared starts from 0 instead of seeking.
     */
    public void playCurrent(boolean resetToZero) {
        AudioTrack current = getCurrentTrack();
        if (resetToZero) {
            current.lastPlayedPosition = 0;
        }
        startTrack(current);
    }

    /**
     * Clears the context now, but hands the exiting one to PlayerInitRunnable after 100 ms through
     * a Handler on the calling thread.
     */
    public void releaseContext() {
        if (context != null) {
            final Context exitedContext = context;
            new Handler().postDelayed(new PlayerInitRunnable(this, exitedContext), 100);
            clearContext();
        }
    }

    /**
     * Moves by computeScanAmount within 0 to the buffered ms, and reaching either end calls
     * endScan instead of seeking. Example: at 3000 ms in reverse with an amount of 4000,
     * max(-1000, 0) = 0, which is not above 0, so endScan runs. Nothing happens until some media
     * is buffered.
     */
    public void seekRelative(boolean reverse) {
        if (getBufferedMillis() > 0) {
            int amount = computeScanAmount();
            int current = getPosition();
            int total = getBufferedMillis();
            Log.i(TAG, "amount=" + amount + ", position=" + current + ", reverse=" + reverse);

            if (reverse) {
                current = Math.max(current - amount, 0);
            } else {
                current = Math.min(current + amount, total);
            }

            if (current > 0 && current < total) {
                seekTo(current);
            } else {
                endScan();
            }
        }
    }

    public void clearContext() {
        context = null;
    }

    /**
     * Busy means mid-seek, mid-prepare or playing; release refuses to tear down in these states.
     */
    public boolean isBusy() {
        return (state == PlayerState.Seeking || state == PlayerState.Preparing || state == PlayerState.Started);
    }

    /**
     * True when at most one track is queued and either there is none, or it is idle, stopped or
     * completed with no saved position.
     */
    public boolean isSingleTrackIdle() {
        AudioTrack track = getCurrentTrack();
        boolean isIdle = state == PlayerState.Idle || state == PlayerState.PlaybackCompleted || state == PlayerState.Stopped;
        return (playlist.size() <= 1 && (track == null || (isIdle && track.lastPlayedPosition <= 0)));
    }

    public List<AudioTrack> getPlaylist() {
        return playlist;
    }

    /**
     * Local files are fully available, so they report 100.
     */
    public int getBufferedPercent() {
        return isLocalFile ? 100 : bufferedPercent;
    }

    /**
     * Example: 50% of a 200000 ms track gives 100000 ms. Before onPrepared, duration is -1, which
     * makes the result at most 0 and seekRelative a no-op.
     */
    public int getBufferedMillis() {
        return (int) ((getBufferedPercent() / 100.0) * getDuration());
    }

    /**
     * Reads the MediaPlayer only in the listed states; Preparing, Error and any other state report
     * 0.
     */
    public int getPosition() {
        return (state == PlayerState.Idle ||
                state == PlayerState.Initialized ||
                state == PlayerState.Prepared ||
                state == PlayerState.Started ||
                state == PlayerState.Paused ||
                state == PlayerState.Stopped ||
                state == PlayerState.Seeking ||
                state == PlayerState.PlaybackCompleted) ?
                mediaPlayer.getCurrentPosition() : 0;
    }

    public PlayerState getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns null for an out-of-range index, such as -1 after the playlist is cleared. Otherwise
     * the queued entry goes through AudioLibrary.findCached.
     */
    public AudioTrack getCurrentTrack() {
        return currentIndex >= 0 && currentIndex < playlist.size() ?
                AudioLibrary.findCached(playlist.get(currentIndex)) : null;
    }

    public SharingData getSharingData() {
        return sharingData;
    }

    /**
     * Asks the MediaPlayer only in the listed states; Seeking, Preparing, Error and End give
     * false.
     */
    public boolean isPlaying() {
        return (state == PlayerState.Idle ||
                state == PlayerState.Initialized ||
                state == PlayerState.Prepared ||
                state == PlayerState.Started ||
                state == PlayerState.Paused ||
                state == PlayerState.Stopped ||
                state == PlayerState.PlaybackCompleted) &&
                mediaPlayer.isPlaying();
    }

    /**
     * GAIN restores full volume and resumes playback that a loss interrupted. LOSS stops and a
     * transient loss pauses, each remembering to resume if audio was playing. CAN_DUCK drops the
     * volume to 10% without pausing.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasAudioFocus = true;
                if (resumeAfterFocus) {
                    startPlayback();
                    resumeAfterFocus = false;
                }
                if (isPlaying()) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                hasAudioFocus = false;
                if (isPlaying()) {
                    resumeAfterFocus = true;
                }
                stopPlayback();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                hasAudioFocus = false;
                if (isPlaying()) {
                    resumeAfterFocus = true;
                }
                pausePlayback();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    /**
     * Stores the buffer percent from the MediaPlayer and broadcasts it to listeners.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
        notifyListeners(new BufferingAction(this, this));
    }

    /**
     * playbackStarted is set so the next track prepared by playNext starts by itself. The track's
     * duration is in seconds, so it is scaled to ms for the 98% check. Example: a 300 s track with
     * 295000 ms saved gives 0.983, so the saved position resets to 0. With no next track and no
     * repeat, remote control is removed and the queue is saved.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playbackStarted = true;
        AudioTrack currentTrack = getCurrentTrack();

        // Reset the stored position if the track was played to its end
        if (currentTrack != null) {
            double duration = currentTrack.duration * 1000;
            if (currentTrack.duration == 0 || (currentTrack.lastPlayedPosition / duration) > .98) {
                currentTrack.lastPlayedPosition = 0;
            }
        }

        // Announce completion
        setState(PlayerState.PlaybackCompleted);

        loadThumbnail(null);
        loadNotificationArtwork(null);

        // Play next track, if there's one
        if (this.hasNext() || repeatMode != RepeatMode.REPEAT_NONE) {
            playNext();
        } else {
            updateRemoteControl(null);
            saveNowPlaying();
        }
    }

    /**
     * Puts the player in Error, a state resetMediaPlayer can reset from. Returning true tells
     * MediaPlayer the error was handled, so onCompletion is not called for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        Log.e(TAG, "A media player error has occurred.\n\tWhat: " + Integer.toString(what) + "\n\tExtra: " + Integer.toString(extra));

        setState(PlayerState.Error);
        return /*true if error handled*/true;
    }

    /**
     * The duration is read here, once the media is prepared. A cancelled prepare ends in Stopped.
     * Otherwise a saved position is sought first, with onSeekComplete starting playback
     * afterwards, or playback starts at once when startTrack asked for it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared.  Media is ready for playback!");

        // Capture the duration.
        duration = mediaPlayer.getDuration();

        if (preparePending) {
            Log.d(TAG, "Prepare has been canceled");
            // The player is prepared now, which stopPlayback needs; listeners hear only of the stop.
            state = PlayerState.Prepared;
            stopPlayback();
            preparePending = false;
        }
        // Otherwise the media is ready to go
        else {
            setState(PlayerState.Prepared);

            // If we have a previous position we want to resume at, we will set it now, and start it up.
            // otherwise if we set to start, IMMEDIATELY start the playback.  This is the default behavior.
            if (resumePosition > 0) {
                seekTo(resumePosition);
            } else if (playbackStarted) {
                startPlayback();
            }
        }
    }

    /**
     * While scanning, the state stays Seeking and only listeners are told, so repeated scan seeks
     * do not restart playback between steps. Otherwise, a resume from Prepared or Idle stores the
     * resumed position on the track, and a seek that began from Started, or any resume, restarts
     * playback. Any other seek returns to stateBeforeSeek.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Handle the resume code which would have been initiated from a post media prepared
        // type scenario, if need be.
        if (!isScanning()) {
            boolean isResuming = resumePosition > 0 && (stateBeforeSeek == PlayerState.Prepared || stateBeforeSeek == PlayerState.Idle);

            // If we were resuming, store the resumed position on the current track.
            if (isResuming) {
                playlist.get(currentIndex).lastPlayedPosition = resumePosition;
            }

            if (stateBeforeSeek != state && (stateBeforeSeek == PlayerState.Started || isResuming)) {
                Log.d(TAG, "Seek complete! Restarting.");
                // startPlayback refuses Seeking, so the state moves to Paused silently to make the
                // start legal.
                state = PlayerState.Paused;
                this.startPlayback();
            } else {
                state = stateBeforeSeek;
            }
        }
        notifyListeners(new PlayerAction(this, this));
    }

    public boolean hasPreparedTrack() {
        return (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused || state == PlayerState.PlaybackCompleted);
    }

    public boolean isScanning() {
        return scanStartTime != 0;
    }

    /**
     * Without shuffle this checks the playlist index; with shuffle, the position in shuffleOrder.
     * Example: currentIndex 0 without shuffle gives false.
     */
    public boolean hasPrevious() {
        return (shuffle && shuffleOrderIndex > 0) || (!shuffle && currentIndex > 0);
    }

    /**
     * Example without shuffle: 3 tracks at index 1 gives 3 > 2, true; at index 2 it gives false.
     */
    public boolean hasNext() {
        return (shuffle && playlist.size() > (shuffleOrderIndex + 1)) || (!shuffle && playlist.size() > (currentIndex + 1));
    }

    public boolean isShuffled() {
        return shuffle;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    @Override
    public String toString() {
        // Output the basics about this player.

        return String.format("%s\n\tPlaylist Count: %d\n\tCurrent Track Index: %d\n\tCurrent Track Duration: %d\n\tCurrent Track Position: %d\n\tBuffered Percent: %d\n\tState: %s",
                TAG,
                playlist.size(),
                currentIndex,
                duration,
                getPosition(),
                bufferedPercent,
                state.toString()
        );
    }

    /**
     * Cycles NONE to ALL to ONE and back to NONE, persisting each change.
     */
    public void cycleRepeatMode() {
        if (repeatMode == RepeatMode.REPEAT_NONE) {
            repeatMode = RepeatMode.REPEAT_ALL;
        } else if (repeatMode == RepeatMode.REPEAT_ALL) {
            repeatMode = RepeatMode.REPEAT_ONE;
        } else {
            repeatMode = RepeatMode.REPEAT_NONE;
        }
        savePreferences();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only works from Prepared, Paused or PlaybackCompleted. Audio focus is requested once, and if
     * it is refused, playback does not start. After the start the progress ticker runs, and
     * startService keeps the player service running apart from the binding until releaseService
     * calls stopSelf.
     */
    public void startPlayback() {
        if (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.PlaybackCompleted) {
            if (!hasAudioFocus) {
                AudioManager manager = (AudioManager) TheChurchApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                if (manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    hasAudioFocus = true;
                } else {
                    Log.d(TAG, "Could not get audio focus");
                    return;
                }
            }
            Log.d(TAG, "mediaPlayer.start (from state = " + state + ")");
            mediaPlayer.start();
            setState(PlayerState.Started);
            progressRunnable.run();
            Intent i = new Intent(TheChurchApp.getAppContext(), AudioPlayerService.class);
            TheChurchApp.getAppContext().startService(i);

            updateRemoteState(PlayerState.Started);
            updateServiceStatus(android.R.drawable.ic_media_pause);
        } else {
            Log.d(TAG, "Could not start from state = " + state);
        }
    }

    public void resumeCurrentTrack() {
        playCurrent(false);
    }

    /**
     * Under shuffle it steps back in shuffleOrder and reads the track index stored there;
     * otherwise it decrements the index. Playback restarts from zero.
     */
    public void playPrevious() {
        if (hasPrevious()) {
            stopPlayback();
            if (shuffle) {
                shuffleOrderIndex--;
                currentIndex = shuffleOrder.get(shuffleOrderIndex);
            } else {
                currentIndex--;
            }
            playCurrent(true);
        }
    }

}
