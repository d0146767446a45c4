/*
 * A background service that keeps an ongoing playback notification and pauses playback for phone
 * calls. onCreate gets the notification manager, registers PhoneCallListener for call-state
 * changes and starts a 5 s timer. onStart registers the service as a player listener and builds
 * the notification, and a Prepared state builds it again. The notification shows the current
 * track's title and artist in RemoteViews, whose buttons broadcast media key events to
 * AudioIntentReceiver. setAlbumArt and updatePlayIcon edit those views and repost them while the
 * notification is active.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.Logger;

import java.util.Timer;

public class AudioPlayerService extends Service implements PlayerListener {
	/**
	 * Handed to bound clients, which get this service through ServiceBinder.getService.
	 */
	private final IBinder binder = new ServiceBinder(AudioPlayerService.this);
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent contentIntent;
	/**
	 * A cancelled java.util.Timer cannot schedule tasks again, so startTimer must not follow
	 * stopTimer on the same instance.
	 */
	private Timer timer = new Timer();
	private Bitmap albumArt;
	private String trackTitle;
	private String trackSubtitle;
	/**
	 * Set when a current track exists and cleared by cancelNotification; postNotification checks
	 * it, so later art or icon updates do not bring back a cancelled notification.
	 */
	private boolean notificationActive = false;
	private PhoneStateListener phoneListener = new PhoneCallListener(AudioPlayerService.this);

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is removed again in onDestroy with LISTEN_NONE.
		manager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		this.startTimer();
	}

	@Override
	public void onDestroy() {
		Logger.log("AudioPlayerService", "onDestroy");
		AudioPlayer.pausePlayback();
		AudioPlayer.unregisterListener(this);
		((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		this.cancelNotification();
		this.stopTimer();
	}

	/**
	 * Removes the notification and stops the timer but leaves the service running and its
	 * listeners registered.
	 */
	public void shutdown() {
		Logger.log("AudioPlayerService", "onStop");
		this.cancelNotification();
		this.stopTimer();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int id) {
		Logger.log("AudioPlayerService", "onStart");

		if(intent == null) {
			this.stopSelf(); //service appears to have been killed and restarted by Android. We will flush it from memory now.
		} else 	{
			// Runs on every start command; whether repeat registration is ignored depends on
			// AudioPlayer.
			AudioPlayer.getInstance().registerListener(this);
			this.updateNotification();
		}
	}

	@Override
	public void onTrackProgress(AudioTrack track, int progressMSec, int durationMSec) {
	}

	public void setAlbumArt(Bitmap albumArt) {
		this.albumArt = albumArt;
		this.updateNotificationContent();
		this.postNotification();
	}

	@Override
	public void onBufferingChanged(int bufferedPercent) {
	}

	@Override
	public void onStateChanged(PlayerState state) {
		if(state == PlayerState.Prepared) {
			this.updateNotification();
		} 
	}

	@Override
	public void onTrackSet(AudioTrack track, AudioPlayer player) {
	}

	@Override
	public void onPlayerUpdated(AudioPlayer player) {
	}

	final void pausePlayback() {
		AudioPlayer.getInstance().pausePlayback();
	}

	public void cancelNotification() {
		if(this.notificationManager != null) {
			// The string resource id is used as the notification id, the same one postNotification
			// uses, so this cancels exactly that notification.
			this.notificationManager.cancel(R.string.audio_service_started);
		}

		this.notificationActive = false;
	}

	/**
	 * Jelly Bean and later get the expanded layout; Honeycomb and later get the working buttons.
	 */
	private boolean supportsBigNotification() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private boolean supportsHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public void updatePlayIcon(int resId) {
		this.setPlayIcon(resId);
		this.postNotification();
	}

	@SuppressWarnings("deprecation")
	private void updateNotification() {
		// With no current track, only the timer is stopped and any posted notification stays as it
		// is.
		AudioTrack currTrack = AudioPlayer.getInstance().getCurrentTrack();

		if(currTrack != null) {
			this.notificationActive = true;
			this.trackTitle = currTrack.title;
			this.trackSubtitle = currTrack.getArtist();

			// The notification is built once and reused on Honeycomb and later; older versions
			// build a new one on every update.
			if(this.notification == null || !this.supportsHoneycomb()) {
				this.notification = new Notification();
				this.notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
				this.notification.icon = this.getNotificationIcon();

				// The tap target reopens the now-playing screen through a handler with autoPlay
				// off, so tapping does not restart the playlist.
				AudioHandler handler = AudioHandler.fromCurrentTrack();
				Intent intent = handler.createIntent(AudioPlayerService.this);
				this.contentIntent = PendingIntent.getActivity(AudioPlayerService.this, 0, intent, 0);
				this.notification.contentIntent = this.contentIntent;
				this.notification.contentView = this.createRemoteViews(R.layout.notification_audio);

				if(this.supportsBigNotification()) {
					this.notification.bigContentView = this.createRemoteViews(R.layout.notification_audio_big);
				}
			}

			this.updateNotificationContent();
			// Shows the pause drawable, since the notification is refreshed when playback is
			// prepared or started.
			this.setPlayIcon(android.R.drawable.ic_media_pause);
			this.postNotification();
		} else {
			this.stopTimer();
		}
	}

	private int getNotificationIcon() {
		// getIdentifier returns 0 when no "icon_notification" drawable exists in the app's
		// package, and then the app icon is used.
		String pkg = TheChurchApp.getAppContext().getResources().getResourcePackageName(R.drawable.icon);
		int result = TheChurchApp.getAppContext().getResources().getIdentifier("icon_notification", "drawable", pkg);
		return result == 0 ? R.drawable.icon : result;
	}

	private void postNotification() {
		if(this.notification != null && this.notificationManager != null && this.notificationActive) {
			this.notificationManager.notify(R.string.audio_service_started, this.notification);
		}
	}

	@SuppressWarnings("deprecation")
	private void updateNotificationContent() {
		if(this.notification != null) {
			this.notification.tickerText = this.trackTitle;
			this.bindTrackViews(this.notification.contentView);

			if(this.supportsBigNotification()) {
				this.bindTrackViews(this.notification.bigContentView);
			}
		}
	}

	private void bindTrackViews(RemoteViews views) {
		if(views != null) {
			views.setTextViewText(R.id.track_title, this.trackTitle);
			views.setTextViewText(R.id.track_subtitle, this.trackSubtitle);

			// Without a loaded bitmap, the app icon fills the album-art slot.
			if(this.albumArt != null) {
				views.setImageViewBitmap(R.id.track_album_art, this.albumArt);
			} else {
				views.setImageViewResource(R.id.track_album_art, R.drawable.icon);
			}
		}
	}

	private RemoteViews createRemoteViews(int layoutId) {
		RemoteViews remoteViews = new RemoteViews(AppUtils.getPackageName(), layoutId);

		if(this.supportsHoneycomb()) {
			// The explicit component makes these broadcasts reach only AudioIntentReceiver.
			ComponentName componentName = new ComponentName(TheChurchApp.getAppContext(), AudioIntentReceiver.class);
			Intent defaultIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			defaultIntent.setComponent(componentName);

			// The same intent object is reused, and setButtonIntent replaces its key event each
			// time. The distinct request codes 1 to 4 keep the four pending intents separate,
			// since FLAG_UPDATE_CURRENT on a shared request code would make one overwrite the
			// others' extras.
			this.setButtonIntent(remoteViews, defaultIntent, R.id.notification_prev, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1);
			this.setButtonIntent(remoteViews, defaultIntent, R.id.notification_play, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 2);
			this.setButtonIntent(remoteViews, defaultIntent, R.id.notification_next, KeyEvent.KEYCODE_MEDIA_NEXT, 3);
			this.setButtonIntent(remoteViews, defaultIntent, R.id.notification_close, KeyEvent.KEYCODE_MEDIA_STOP, 4);
		} else {
			// Before Honeycomb the buttons are hidden rather than wired.
			remoteViews.setViewVisibility(R.id.notification_prev, View.GONE);
			remoteViews.setViewVisibility(R.id.notification_play, View.GONE);
			remoteViews.setViewVisibility(R.id.notification_next, View.GONE);
			remoteViews.setViewVisibility(R.id.notification_close, View.GONE);
		}

		return remoteViews;
	}

	private void setButtonIntent(RemoteViews remoteViews, Intent intent, int viewId, int keyCode, int requestCode) {
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(TheChurchApp.getAppContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
	}

	private void startTimer() {
		// The first run is immediate, then one every 5000 ms.
		this.timer.scheduleAtFixedRate(new PlaybackTimerTask(AudioPlayerService.this), 0, 5000); // execute in every 5000 ms
	}

	private void stopTimer() {
		if(this.timer != null) {
			this.timer.cancel();
		}
	}

	@SuppressWarnings("deprecation")
	private void setPlayIcon(int resourceId) {
		// The play button is only present on Honeycomb and later, so older notifications are left
		// unchanged.
		if(this.notification != null && this.supportsHoneycomb()) {
			if(this.notification.contentView != null) {
				this.notification.contentView.setImageViewResource(R.id.notification_play, resourceId);
			}

			if(this.supportsBigNotification() && this.notification.bigContentView != null) {
				this.notification.bigContentView.setImageViewResource(R.id.notification_play, resourceId);
			}
		}
	}
}
