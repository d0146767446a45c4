/*
 * Robolectric tests of the audio feature: the sermons feed opening in now playing, the player
 * controls, the playlist and downloads pages, edit mode and the playback notification. They also
 * cover calls, unplugged headphones and media buttons, what survives a new process, and direct
 * checks of the feed parser, the track store and the next-track rules. Each test begins with
 * newProcess, which clears the static player, the library's tracks and the tab items, then reads
 * the library back from the preferences. After each test, playback is paused and pending work is
 * let finish. openSermons opens the feed as its row would, launch starts from the splash, and cell
 * and longPress find and hold a downloads cell.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.ApplicationStructure;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.SharingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
	/**
	 * Sermons feed whose three tracks, Week 1 to Week 3, the assertions name.
	 */
	private static final String FEED = "http://feeds.apphost.example/audio/sermons.xml";
	private Application app;

	@Before
	public void startHost() throws Exception {
		Host.start();
		// The application context is used for system services, broadcasts and starting activities
		// outside any screen.
		app = RuntimeEnvironment.getApplication();
		newProcess();
	}

	/** Lets the downloads and images still on their way land, and forgets the tabs, so the next test starts clean. */
	@After
	public void settle() {
		AudioPlayer.pausePlayback();
		Host.settle();
	}

	/** What a new start of the app's process gives: no player or tabs yet, and the library read again from the preferences. */
	private static void newProcess() throws Exception {
		// Clearing the private static field makes getInstance build a new player the next time it
		// is asked.
		ReflectionHelpers.setStaticField(AudioPlayer.class, "instance", null);
		AudioLibrary.getTracks().clear();
		ApplicationStructure.getInstance().clearNavItems();
		// The constructor is private, so it is opened with setAccessible. The instance is thrown
		// away; only its reading of the stored library matters.
		Constructor<AudioLibrary> library = AudioLibrary.class.getDeclaredConstructor();
		library.setAccessible(true);
		library.newInstance();
	}

	/** Starts the app from its launcher, letting the splash delay pass (the library's 30 s timer hides it from Host.settle). */
	private static void launch() {
		Host.launch(SplashActivity.class);
		// Four seconds of looper time passes the splash delay, and follow then moves to the
		// activity the splash started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Host.follow();
	}

	/** Opens the feed as its table row does ("audio 1" starts at the second track). */
	private Activity openSermons() {
		// The intent is started from the application context rather than an activity, which is why
		// FLAG_ACTIVITY_NEW_TASK is added.
		app.startActivity(NavigationHandler.create("audio 1", Uri.parse(FEED)).createIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return Host.follow();
	}

	private static List<String> screen() {
		return Host.labels(Host.current().findViewById(android.R.id.content), false);
	}

	private static AudioPlayer player() {
		return AudioPlayer.getInstance();
	}

	private static void touch(View view, int action, long downTime) {
		// Every event lands at (1, 1). Passing the same downTime to a down and its later up or
		// cancel makes them one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void sermonsRowLoadsTheFeedIntoNowPlayingAndPlaysTheTrackItsNameGives() {
		launch();
		assertTrue(Host.tap("Sermons"));

		assertTrue(Host.current() instanceof NowPlayingActivity);
		// The handler name "audio 1" picks index 1, so the second of the three tracks is current
		// and playing.
		assertEquals(3, player().getPlaylist().size());
		assertEquals("Week 2 - Growth", player().getCurrentTrack().title);
		assertEquals(PlayerState.Started, player().getState());
		assertTrue(screen().containsAll(Arrays.asList("Week 2 - Growth", "Pastor John")));
	}

	@Test
	public void controlsPlayPauseSkipScanSeekShuffleAndRepeat() {
		openSermons();
		Host.tap("Play or pause");
		assertEquals(PlayerState.Paused, player().getState());
		Host.tap("Play or pause");
		assertEquals(PlayerState.Started, player().getState());

		ShadowAudioManager focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
		// The last focus request is kept so the check can see that moving to another track asks
		// for audio focus again.
		Object asked = focus.getLastAudioFocusRequest();
		Host.tap("Fast forward");
		assertEquals("Week 3 - Harvest", player().getCurrentTrack().title);
		assertNotSame(asked, focus.getLastAudioFocusRequest());
		assertTrue(screen().contains("Week 3 - Harvest"));
		// on the last track a tap of fast forward goes nowhere, and the track still pauses
		Host.tap("Fast forward");
		Host.tap("Play or pause");
		assertEquals(PlayerState.Paused, player().getState());
		Host.tap("Play or pause");
		Host.tap("Rewind");
		// Rewind from the last track, index 2, goes back to index 1.
		assertEquals(1, player().getCurrentIndex());

		View forward = Host.current().findViewById(R.id.nowplaying_forward);
		int before = player().getPosition();
		// Holding fast forward scans within the track. Two seconds held must move the position by
		// more than 5000 ms; on release the same track, index 1, is playing again.
		long down = SystemClock.uptimeMillis();
		touch(forward, MotionEvent.ACTION_DOWN, down);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player().getPosition() > before + 5000);
		touch(forward, MotionEvent.ACTION_UP, down);
		Host.settle();
		assertEquals(1, player().getCurrentIndex());
		assertEquals(PlayerState.Started, player().getState());

		SeekBar seek = (SeekBar) Host.current().findViewById(R.id.nowplaying_seek);
		seek.setProgress(120000);
		// The controls fragment is the first child fragment of the activity's first fragment. Its
		// onStopTrackingTouch is called by hand, as the end of a drag would be, so that the player
		// seeks to the bar's 120000 ms.
		NowPlayingUIFragment controls = (NowPlayingUIFragment) ((NowPlayingActivity) Host.current()).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
		controls.onStopTrackingTouch(seek);
		Host.settle();
		int position = player().getPosition();
		assertTrue(position >= 120000);
		String elapsed = ((TextView) Host.current().findViewById(R.id.nowplaying_elapsed)).getText().toString();
		String remaining = ((TextView) Host.current().findViewById(R.id.nowplaying_remaining)).getText().toString();
		// Week 2 lasts 05:00. At a little past 02:00 elapsed, remaining reads -02:; if a minute
		// has gone by, the pair reads 03: and -01:.
		assertTrue(elapsed, elapsed.startsWith("02:") || elapsed.startsWith("03:"));
		assertTrue(remaining, remaining.startsWith("-02:") || remaining.startsWith("-01:"));

		Host.tap("Shuffle");
		assertTrue(player().isShuffled());
		Host.tap("Repeat");
		assertEquals(RepeatMode.REPEAT_ALL, player().getRepeatMode());
	}

	@Test
	public void playlistOpensAndATapPlaysThatTrack() {
		openSermons();
		Host.tap("Playlist");
		// Playlist rows show a 1-based number beside each title.
		assertTrue(screen().containsAll(Arrays.asList("1", "Week 1 - Beginnings", "3", "Week 3 - Harvest")));

		Host.tap("Week 1 - Beginnings");
		assertEquals(0, player().getCurrentIndex());
		assertEquals(PlayerState.Started, player().getState());
	}

	@Test
	public void downloadsPageShowsOfflineTracksWithArtAndProgressAndATapPlaysFromTheDevice() {
		openSermons();
		Host.tap("Download");
		AudioTrack week2 = player().getCurrentTrack();
		// The Download tap on the current track, Week 2, must leave it complete, with a non-empty
		// file on the device, by the time this check runs.
		assertEquals(DownloadState.DOWNLOAD_COMPLETE, week2.downloadState);
		assertTrue(new File(week2.downloadedFilePath).length() > 0);
		// Rewind moves to Week 1, so that playing Week 2 from the downloads page is a real change
		// of track.
		Host.tap("Rewind");

		Host.tap("DOWNLOADS");
		assertTrue(screen().containsAll(Arrays.asList("Week 2 - Growth", "Pastor John")));
		assertNotNull(((ImageView) Host.current().findViewById(R.id.item_albumart)).getDrawable());
		assertTrue(Host.current().findViewById(R.id.item_listen_progress).isShown());
		Host.tap("Week 2 - Growth");
		assertEquals("Week 2 - Growth", player().getCurrentTrack().title);
		// Playing from the downloads page replaces the playlist with that one track, played from
		// its file path and 100% buffered.
		assertEquals(1, player().getPlaylist().size());
		assertEquals(week2.downloadedFilePath, player().getCurrentTrack().getPlaybackUrl());
		assertEquals(100, player().getBufferedPercent());
		assertEquals(PlayerState.Started, player().getState());

		// a touch that a scroll takes over ends in a cancel, and later downloads still show
		long down = SystemClock.uptimeMillis();
		touch(cell("Week 2 - Growth"), MotionEvent.ACTION_DOWN, down);
		touch(cell("Week 2 - Growth"), MotionEvent.ACTION_CANCEL, down);
		// A download started after the cancelled touch must still appear on the page.
		AudioLibrary.downloadTrack(parse("<songs><song><name>Week 3 - Harvest</name><link>http://feeds.apphost.example/audio/week3.mp3</link></song></songs>").get(0));
		Host.settle();
		assertTrue(screen().contains("Week 3 - Harvest"));
	}

	@Test
	public void editModeSelectsByLongPressOffersShareForOneAndDeletesFromLibraryAndDevice() {
		openSermons();
		Host.tap("Download");
		SharingData sharing = new SharingData();
		sharing.setDefaultBody("Listen to Week 1");
		sharing.setDefaultUrl("http://feeds.apphost.example/s/1");
		AudioTrack week1 = player().getPlaylist().get(0);
		// Week 1 gets sharing data stored with it in the library; it is the track whose lone
		// selection must offer Share.
		AudioLibrary.storeTrackData(week1, sharing);
		Host.tap("DOWNLOADS");

		longPress("Week 1 - Beginnings");
		View decor = Host.current().getWindow().getDecorView();
		// One selected cell offers Delete and Share. A second selection hides Share, and
		// long-pressing Week 2 again deselects it, leaving only Week 1 for Delete.
		assertTrue(Host.labels(decor, false).containsAll(Arrays.asList("1 Selected", "[Delete]", "[Share]")));
		longPress("Week 2 - Growth");
		assertTrue(Host.labels(decor, false).contains("2 Selected"));
		assertFalse(Host.labels(decor, false).contains("[Share]"));
		longPress("Week 2 - Growth");

		String file = week1.downloadedFilePath;
		Host.tap("Delete");
		assertEquals("Deleted Week 1 - Beginnings", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AudioLibrary.getTracks().size());
		assertFalse(new File(file).exists());
		// After the delete only Week 2 remains. The page's labels are just the two tab titles
		// followed by Week 2's title, artist and length.
		assertEquals(Arrays.asList("NOW PLAYING", "DOWNLOADS", "Week 2 - Growth", "Pastor John", "05:00"), Host.labels(decor, false));
	}

	/** The shown downloads cell with the text. */
	private static View cell(String text) {
		ArrayList<View> found = new ArrayList<View>();
		Host.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			for (View cell = view; view.isShown() && cell != null; cell = cell.getParent() instanceof View ? (View) cell.getParent() : null)
				if (cell.isLongClickable())
					return cell;
		return null;
	}

	/** A finger held on the shown downloads cell with the text. */
	private static void longPress(String text) {
		cell(text).performLongClick();
		Host.settle();
	}

	@Test
	public void playbackServiceNotificationHasItsButtonsAndATapOpensNowPlaying() throws Exception {
		openSermons();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(R.string.audio_service_started);
		// The notification's content views are applied into a new FrameLayout so that its buttons
		// can be clicked like any view.
		View views = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("Week 2 - Growth", ((TextView) views.findViewById(R.id.track_title)).getText().toString());

		views.findViewById(R.id.notification_next).performClick();
		Host.settle();
		// Next and prev move from the current index 1 to 2 and back to 1. Play, pressed while
		// playing, pauses.
		assertEquals(2, player().getCurrentIndex());
		views.findViewById(R.id.notification_prev).performClick();
		Host.settle();
		assertEquals(1, player().getCurrentIndex());
		views.findViewById(R.id.notification_play).performClick();
		Host.settle();
		assertEquals(PlayerState.Paused, player().getState());

		// Launching the splash takes the app off now playing, so the content intent has to bring
		// it back.
		Host.launch(SplashActivity.class);
		notification.contentIntent.send();
		assertTrue(Host.follow() instanceof NowPlayingActivity);
		assertTrue(screen().contains("Week 2 - Growth"));

		views.findViewById(R.id.notification_close).performClick();
		Host.settle();
		// Close removes the notification, which no longer exists under its id.
		assertNull(shadowOf(manager).getNotification(R.string.audio_service_started));
	}

	private void pressMediaButton(int key) {
		// Each button sends only a key-down event.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		Host.settle();
	}

	@Test
	public void callsAndUnpluggingPauseAndMediaButtonsPlayPauseSkipAndStop() {
		openSermons();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// A ringing call pauses playback. Going back to idle is followed by a play press, so
		// resuming after a call is not relied on.
		assertEquals(PlayerState.Paused, player().getState());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

		pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(PlayerState.Started, player().getState());
		// The becoming-noisy broadcast, sent when headphones are unplugged, pauses playback and
		// shows a toast.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		Host.settle();
		assertEquals(PlayerState.Paused, player().getState());
		assertEquals("Headphones disconnected.", ShadowToast.getTextOfLatestToast());

		pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(PlayerState.Started, player().getState());
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals(2, player().getCurrentIndex());
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals(1, player().getCurrentIndex());
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertEquals(PlayerState.Paused, player().getState());
		// The headset hook toggles, here from paused to started.
		pressMediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals(PlayerState.Started, player().getState());
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
		assertEquals(PlayerState.Paused, player().getState());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Stop also removes the notification, not just the playback.
		assertNull(shadowOf(manager).getNotification(R.string.audio_service_started));

		// a call while the next track is still preparing, then play once it ends
		player().playNext();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Host.settle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(2, player().getCurrentIndex());
		assertEquals(PlayerState.Started, player().getState());

		// once the player has let its service go and the phone has ended it, calls reach neither
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
		// Once the player is released and Host.audio is destroyed, a ringing call must not bring
		// back a player instance.
		AudioPlayer.release();
		Host.audio.destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(ReflectionHelpers.getStaticField(AudioPlayer.class, "instance"));
	}

	@Test
	public void whatPlayedAndWhereComesBackOnTheNextLaunch() throws Exception {
		openSermons();
		player().seekTo(90000);
		Host.settle();
		Host.tap("Play or pause");
		// at is the paused position after seeking to 90000, and the next launch must resume no
		// earlier than it.
		int at = player().getPosition();
		Host.launch(SplashActivity.class);

		// After newProcess, the track and its position can only come from what the library stored
		// before the reset.
		newProcess();
		launch();
		// The Now playing tab opens the stored track, which resumes from the saved position or
		// later.
		Host.tap("Now playing");
		assertTrue(Host.current() instanceof NowPlayingActivity);
		assertTrue(screen().contains("Week 2 - Growth"));
		Host.tap("Play or pause");
		assertEquals("Week 2 - Growth", player().getCurrentTrack().title);
		assertTrue(player().getPosition() >= at);
	}

	@Test
	public void downloadsCutOffRestartOnTheNextLaunch() throws Exception {
		AudioTrack week3 = new AudioTrack();
		week3.title = "Week 3 - Harvest";
		week3.setAudioUrl(new URL("http://feeds.apphost.example/audio/week3.mp3"));
		// what a download cut off by the end of the app leaves stored
		week3.downloadState = DownloadState.DOWNLOAD_PENDING;
		AudioLibrary.getTracks().add(week3);
		// and a downloaded track whose art file is gone, with its art no longer on the server
		AudioTrack week2 = new AudioTrack();
		week2.setAudioUrl(new URL("http://feeds.apphost.example/audio/week2.mp3"));
		week2.albumArtUrl = new URL("http://feeds.apphost.example/audio/gone.png");
		// Only a one-byte audio file is written, and the art URL points at an image the server no
		// longer has.
		week2.downloadedFilePath = new File(app.getCacheDir(), "week2.mp3").getPath();
		Files.write(new File(week2.downloadedFilePath).toPath(), new byte[] { 1 });
		week2.downloadState = DownloadState.DOWNLOAD_COMPLETE;
		AudioLibrary.getTracks().add(week2);
		// saveState stores both tracks, and newProcess then reads them back from the preferences.
		AudioLibrary.saveState();

		newProcess();
		Host.launch(SplashActivity.class);
		// Thirty-one seconds passes the library's 30 s timer, after which the pending track, index
		// 0, must finish downloading. The missing art must not undo Week 2's complete state at
		// index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		Host.settle();
		AudioTrack restored = (AudioTrack) AudioLibrary.getTracks().get(0);
		assertEquals(DownloadState.DOWNLOAD_COMPLETE, restored.downloadState);
		assertTrue(new File(restored.downloadedFilePath).length() > 0);
		assertEquals(DownloadState.DOWNLOAD_COMPLETE, ((AudioTrack) AudioLibrary.getTracks().get(1)).downloadState);
	}

	private static List<AudioTrack> parse(String songs) {
		AudioHandler handler = new AudioHandler();
		// The songs are wrapped in a data element with a header title before being handed to
		// AudioParser.
		new AudioParser().onHandlerReady("<data><header><title>T</title></header>" + songs + "</data>", handler);
		return handler.playlist.getTracks();
	}

	@Test
	public void feedParserReadsBothArtFormsStreamsAndDefaultsAndFailsWithoutSongs() {
		// Art is also read from the namespaced albumart element. An rtsp link makes a stream and
		// an http link a file. An empty downloadable element counts as downloadable, while "false"
		// does not.
		List<AudioTrack> tracks = parse("<songs><song><name>A</name><link>rtsp://feeds.apphost.example/live</link>"
				+ "<d:albumart xmlns:d=\"http://dashboard.thechurchapp.org/platform/feeds/schemas/double/\">http://feeds.apphost.example/a@2x.png</d:albumart>"
				+ "<duration>90</duration><downloadable></downloadable></song>"
				+ "<song><name>B</name><link>http://feeds.apphost.example/b.mp3</link><downloadable>false</downloadable></song></songs>");

		assertEquals(2, tracks.size());
		assertEquals(DownloadState.ONLINE_STREAM, tracks.get(0).downloadState);
		assertEquals("http://feeds.apphost.example/a@2x.png", tracks.get(0).getAlbumArtUrlString());
		assertEquals(90.0, tracks.get(0).duration, 0);
		assertTrue(tracks.get(0).downloadable);
		assertEquals(DownloadState.ONLINE_FILE, tracks.get(1).downloadState);
		assertFalse(tracks.get(1).downloadable);
		try {
			// Songs without the songs wrapper make the parser throw; assertTrue(false) fails the
			// test if it returns.
			parse("<song><name>A</name></song>");
			assertTrue(false);
		} catch (RuntimeException e) {
			// a feed without songs is refused
		}
	}

	@Test
	public void startTrackIsTheHandlerNamesSecondWordOrZero() {
		// The start track is the second word of the handler name, parsed as an integer. A missing
		// word or a non-number ("two") gives 0.
		for (String[] named : new String[][] { { "audio", "0" }, { "audio 2", "2" }, { "audio two", "0" } }) {
			AudioHandler handler = (AudioHandler) NavigationHandler.create(named[0], Uri.parse(FEED));
			// With autoPlay off, only the index that loadData chooses is checked.
			handler.autoPlay = false;
			handler.loadData();
			assertEquals(named[0], Integer.parseInt(named[1]), handler.currentTrack);
		}
	}

	@Test
	public void storedTracksComeBackAndABrokenOneIsDropped() {
		// The feed's &amp; becomes &, and it must survive writing the track to XML and reading it
		// back.
		AudioTrack kept = parse("<songs><song><name>Rock &amp; Roll</name><artist>A</artist><link>http://feeds.apphost.example/b.mp3</link><duration>61</duration></song></songs>").get(0);
		kept.lastPlayedPosition = 5000;
		String xml = AudioTrackStore.toXml(new ArrayList<AudioTrack>(Arrays.asList(kept)));

		AudioTrack back = (AudioTrack) AudioTrackStore.parseTrackList(xml).get(0);
		assertEquals("Rock & Roll", back.title);
		assertEquals("http://feeds.apphost.example/b.mp3", back.getPlaybackUrl());
		assertEquals(5000, back.lastPlayedPosition);
		assertEquals(61.0, back.duration, 0);
		assertEquals(DownloadState.ONLINE_FILE, back.downloadState);
		// Replacing the stored duration 61.0 with a non-number breaks the only track. It is
		// dropped, and the list comes back empty instead of throwing.
		assertTrue(AudioTrackStore.parseTrackList(xml.replace("61.0", "long")).isEmpty());
	}

	@Test
	public void repeatAndShuffleDecideTheNextTrack() {
		List<AudioTrack> three = parse("<songs><song><name>1</name><link>http://feeds.apphost.example/1.mp3</link></song>"
				+ "<song><name>2</name><link>http://feeds.apphost.example/2.mp3</link></song><song><name>3</name><link>http://feeds.apphost.example/3.mp3</link></song></songs>");
		AudioPlayer player = player();
		player.setPlaylist(three);
		player.playIndex(2);
		// Without repeat, next from the last index stays at 2. REPEAT_ALL wraps to 0, and the mode
		// after it keeps playing index 0.
		player.playNext();
		assertEquals(2, player.getCurrentIndex());
		player.cycleRepeatMode();
		player.playNext();
		assertEquals(RepeatMode.REPEAT_ALL, player.getRepeatMode());
		assertEquals(0, player.getCurrentIndex());
		player.cycleRepeatMode();
		player.playNext();
		assertEquals(0, player.getCurrentIndex());

		// One more cycle leaves the repeat modes behind. Shuffled from index 1, there is no
		// previous track; two nexts visit all three tracks, then none is left.
		player.cycleRepeatMode();
		player.playIndex(1);
		player.setShuffle(true);
		assertFalse(player.hasPrevious());
		Set<Integer> played = new HashSet<Integer>(Arrays.asList(player.getCurrentIndex()));
		player.playNext();
		played.add(player.getCurrentIndex());
		player.playNext();
		played.add(player.getCurrentIndex());
		assertEquals(3, played.size());
		assertFalse(player.hasNext());
	}

	@Test
	public void aDownloadTheServerRefusesIsMarkedFailedOnItsCell() throws Exception {
		AudioTrack missing = parse("<songs><song><name>Gone</name><link>http://feeds.apphost.example/audio/gone.mp3</link></song></songs>").get(0);
		AudioLibrary.downloadTrack(missing);
		openSermons();
		Host.tap("DOWNLOADS");
		// The server refuses gone.mp3, so the track is marked failed and its cell shows the
		// download_failed text.
		assertEquals(DownloadState.DOWNLOAD_FAILED, missing.downloadState);
		assertTrue(screen().containsAll(Arrays.asList("Gone", app.getString(R.string.download_failed))));
	}
}
