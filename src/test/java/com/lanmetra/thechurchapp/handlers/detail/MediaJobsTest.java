/*
 * Drives the media screens through Robolectric. Each UI test launches the splash, waits it out,
 * and taps the Media library row and then the named rows and buttons. It then checks the views,
 * the shared AudioPlayer and VideoHandler singletons, the clipboard, toasts and the intents Host
 * records in sentOutside. The remaining tests build a handler, parser, adapter or resolver
 * directly and feed it XML, URIs or bytes, pinning one rule each. The AudioLibrary track list
 * outlives a test, so it is emptied after Host.start; a track stored earlier would otherwise be
 * read as the first track.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.handlers.audio.AudioLibrary;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.thechurchapp.handlers.audio.AudioTrack;
import com.lanmetra.thechurchapp.handlers.audio.DownloadState;
import com.lanmetra.thechurchapp.handlers.audio.NowPlayingActivity;
import com.lanmetra.thechurchapp.handlers.browser.InternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.rss.RssHandler;
import com.lanmetra.thechurchapp.handlers.rss.RssItem;
import com.lanmetra.thechurchapp.handlers.rss.RssItemAdapter;
import com.lanmetra.thechurchapp.handlers.rss.RssParser;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;
import com.lanmetra.util.FileUtil;
import com.lanmetra.util.download.RedirectResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Media jobs, run from the start: Home's "Media library" row lists the media screens (stubs/data/.../media/). */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
	/**
	 * Base of the media feed links; tests append file names to it to compare with the audio,
	 * video, page and redirect URIs the code resolves.
	 */
	private static final String MEDIA = "http://feeds.apphost.example/media/";

	@Before
	public void startHost() throws Exception {
		Host.start();
		// the downloaded tracks of an earlier test (the library's class, whose 30 s timer the launches wait past, keeps them)
		AudioLibrary.getTracks().clear();
	}

	/** Starts the app, waits out the splash, and taps "Media library" and then each of the given texts. */
	private static Activity open(String... taps) {
		Host.launch(SplashActivity.class);
		// Advances the main looper four seconds so the splash's delayed work has run before follow
		// is called.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Host.follow();
		// The visible labels are the failure message, so a missing Media library row fails showing
		// what the screen did hold.
		assertTrue(labels(Host.current()).toString(), Host.tap("Media library"));
		for (String tap : taps)
			assertTrue(tap, Host.tap(tap));
		return Host.current();
	}

	private static List<String> labels(Activity activity) {
		return Host.labels(activity.findViewById(android.R.id.content), false);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static NavigationHandler handlerOf(Activity activity) {
		// The screen's NavigationHandler is read back as the activity's retained non-configuration
		// instance, so this cast works only on FragmentHostActivity screens.
		return (NavigationHandler) ((FragmentHostActivity) activity).onRetainCustomNonConfigurationInstance();
	}

	/**
	 * Returns the first recorded intent with the action. A test that expects a later intent with
	 * the same action must clear sentOutside first. With no match it fails and lists everything
	 * sent.
	 */
	private static Intent sentOut(String action) {
		for (Intent intent : Host.sentOutside)
			if (action.equals(intent.getAction()))
				return intent;
		throw new AssertionError("nothing sent out with " + action + ": " + Host.sentOutside);
	}

	@Test
	public void detailShowsTheItemWithItsCategoryAsTitle() {
		Activity detail = open("Sunday Sermon");

		assertTrue(detail instanceof MediaDetailActivity);
		assertTrue(labels(detail).containsAll(Arrays.asList("Sunday Sermon", "Pastor John", "March 3, 2024", "Romans 8")));
		assertEquals("Romans 8 & hope.", text(detail, R.id.detail_description));
		assertEquals("Sermons", text(detail, R.id.actionbar_title));
		assertNotNull(((ImageView) detail.findViewById(R.id.detail_artwork)).getDrawable());
	}

	@Test
	public void listenPlaysTheAudioAndOpensNowPlaying() {
		Activity nowPlaying = open("Sunday Sermon", "Listen");

		assertTrue(nowPlaying instanceof NowPlayingActivity);
		assertEquals("Sunday Sermon", AudioPlayer.getInstance().getCurrentTrack().title);
		assertEquals(MEDIA + "sermon.mp3", AudioPlayer.getInstance().getCurrentTrack().audioUrl.toString());
	}

	@Test
	public void downloadStoresTheAudioAndPressedAgainOpensTheDownloads() throws Exception {
		Activity detail = open("Sunday Sermon", "Download");

		assertTrue(detail instanceof MediaDetailActivity);
		// Index 0 is this test's download only because the @Before method empties the library.
		AudioTrack stored = (AudioTrack) AudioLibrary.getTracks().get(0);
		assertEquals(MEDIA + "sermon.mp3", stored.audioUrl.toString());
		assertEquals(DownloadState.DOWNLOAD_COMPLETE, stored.downloadState);
		assertEquals("ID3", new String(Files.readAllBytes(new File(stored.downloadedFilePath).toPath()), "UTF-8"));
		View icon = detail.findViewById(R.id.detail_play_audio_icon_download);
		// Once stored, the download icon's background is created from the downloaded drawable,
		// which is how the screen shows completion.
		assertEquals(R.drawable.icon_button_downloaded_mediadetail, shadowOf(icon.getBackground()).getCreatedFromResId());

		// Pressed again with the track stored, Download opens Now Playing with its pager on page 1
		// instead of staying on the detail.
		assertTrue(Host.tap("Download"));
		assertTrue(Host.current() instanceof NowPlayingActivity);
		assertEquals(1, ((ViewPager) Host.current().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void inlineVideoPlaysTheFormatThatFitsWithItsController() {
		Activity detail = open("Sunday Sermon");
		assertEquals(View.GONE, detail.findViewById(R.id.video_controller).getVisibility());
		assertTrue(Host.tap("Play video"));

		VideoHandler video = VideoHandler.getInstance();
		// Of the item's formats, the 320 HLS stream is the one handed to the player.
		assertEquals(Uri.parse(MEDIA + "v320.m3u8"), video.getUri());
		assertTrue(video.mediaPlayer.isPlaying());
		assertEquals(View.GONE, detail.findViewById(R.id.video_spinner).getVisibility());
		// The end time may show as remaining time with a leading minus or as the plain duration;
		// both forms of five minutes pass.
		assertTrue(text(detail, R.id.end_time), text(detail, R.id.end_time).matches("-?05:00"));
		assertFalse(text(detail, R.id.current_time).isEmpty());

		// to full screen and back: the artwork stays hidden behind the video
		video.setFullscreen(true);
		// Going full screen moves to another activity. Leaving it must bring back this same detail
		// instance, not a new one.
		Host.follow();
		VideoHandler.getInstance().setFullscreen(false);
		assertSame(detail, Host.follow());
		// INVISIBLE rather than GONE keeps the artwork's space in the layout while the inline
		// video plays.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_artwork).getVisibility());
	}

	@Test
	public void rtspRowOpensTheFullScreenPlayerAndPlaysTheStream() {
		// A row whose link is an rtsp stream skips the detail screen and opens the full-screen
		// player directly, with the URI used as given.
		Activity player = open("Live stream");

		assertTrue(player instanceof FullscreenFragmentActivity);
		VideoHandler video = (VideoHandler) handlerOf(player);
		assertEquals("rtsp://feeds.apphost.example:554/live/stream", video.getUri().toString());
		assertTrue(video.mediaPlayer.isPlaying());
	}

	@Test
	public void plainVideoLinkIsResolvedThroughItsRedirectsAndPlayed() {
		// The item has only a plain video link. hasVideo and the visible video container depend on
		// that link having been resolved through its redirects.
		Activity detail = open("Indirect video");

		MediaDetailHandler handler = (MediaDetailHandler) handlerOf(detail);
		assertTrue(handler.hasVideo());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.video_container).getVisibility());
		assertTrue(Host.tap("Play video"));
		assertTrue(VideoHandler.getInstance().mediaPlayer.isPlaying());
	}

	@Test
	public void aVideoLinkMovedToARelativeLocationResolvesAgainstThatLink() {
		MediaDetailHandler handler = new MediaDetailHandler();
		// The resolver reports its final URI to a UriResultListener that feeds the handler;
		// Host.settle is called so that has happened before hasVideo is read.
		new RedirectResolver(new UriResultListener(handler)).start(MEDIA + "moved");
		Host.settle();
		assertTrue(handler.hasVideo());
	}

	@Test
	public void resolvedVideoCountsOnlyWithAPlayableType() {
		MediaDetailHandler handler = new MediaDetailHandler();
		UriResultListener listener = new UriResultListener(handler);

		// An html page is not playable, and a null result leaves hasVideo false as well.
		listener.onResolved(Uri.parse(MEDIA + "page.html"));
		assertFalse(handler.hasVideo());
		listener.onResolved(null);
		assertFalse(handler.hasVideo());
		// Both an mp4 file and an HLS playlist count as playable.
		for (String playable : new String[] {"v1.mp4", "v720.m3u8"}) {
			listener.onResolved(Uri.parse(MEDIA + playable));
			assertTrue(playable, handler.hasVideo());
		}
	}

	@Test
	public void formatChoicePrefersHlsThenTheLargestThatFitsTheScreen() {
		MediaDetailHandler handler = (MediaDetailHandler) NavigationHandler.create("detail", Uri.parse(MEDIA + "x.xml"));
		String video = "<data><content><title>V</title>%s</content></data>";

		// With mp4 and HLS variants present HLS wins, and of the two HLS sizes the 320 one is
		// picked over the 720.
		new MediaDetailParser().onHandlerReady(String.format(video, "<mp4>http://h/360.mp4</mp4><mp4720>http://h/720.mp4</mp4720>"
				+ "<m3u8>http://h/320.m3u8</m3u8><m3u8720>http://h/720.m3u8</m3u8720>"), handler);
		assertEquals("http://h/320.m3u8", handler.getVideoUri().toString());
		// mediaSource is reset so each parse starts with no source from the one before.
		handler.mediaSource = null;
		// With only mp4 variants the 720 one beats the 1080, and an mp4 link counts as a direct
		// URL.
		new MediaDetailParser().onHandlerReady(String.format(video, "<mp41080>http://h/1080.mp4</mp41080><mp4720>http://h/720.mp4</mp4720>"), handler);
		assertEquals("http://h/720.mp4", handler.getVideoUri().toString());
		assertTrue(handler.mediaSource.hasDirectUrl());
		handler.mediaSource = null;
		new MediaDetailParser().onHandlerReady(String.format(video, "<video>http://h/go</video>"), handler);
		// A bare video link is not direct; it is the kind of link the redirect tests above
		// resolve.
		assertFalse(handler.mediaSource.hasDirectUrl());
	}

	@Test
	public void shareMenuCopiesTheLinkAndOpensItInTheBrowser() {
		Activity detail = open("Sunday Sermon", "Share", "Copy Link");

		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://feeds.apphost.example/s/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copy Link puts the item's share link on the clipboard and confirms it with a toast
		// naming that link.
		assertEquals("Copied http://feeds.apphost.example/s/1", ShadowToast.getTextOfLatestToast());
		// Reopening Share and going through See All reaches the full action list, whose Open in
		// browser sends the same link out as a VIEW intent.
		assertTrue(Host.tap("Share"));
		assertTrue(Host.tap("See All"));
		assertTrue(Host.tap("Open in browser"));
		assertEquals(Uri.parse("http://feeds.apphost.example/s/1"), sentOut(Intent.ACTION_VIEW).getData());
	}

	@Test
	public void preAndPostButtonsOpenTheirHandlers() {
		open("Sunday Sermon");

		assertTrue(Host.tap("Website"));
		Activity browser = Host.current();
		assertTrue(handlerOf(browser) instanceof InternalBrowserHandler);
		// The Website button opens the internal browser on the item's page, not the phone's
		// browser.
		assertEquals(MEDIA + "page.html", shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
	}

	@Test
	public void pdfIsDownloadedAndHandedToAPdfViewer() throws Exception {
		Activity pdf = open("Sunday Sermon", "Notes", "Open PDF");

		File file = new File(FileUtil.getExternalAppDir(), "download.pdf");
		// The PDF is saved under a fixed name in the app's external directory and must begin with
		// the PDF header.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF"));
		Intent view = sentOut(Intent.ACTION_VIEW);
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(file), view.getData());
		// Handing the file to a viewer leaves the PDF screen open.
		assertFalse(pdf.isFinishing());
	}

	@Test
	public void pdfWithoutAViewerSaysSo() {
		Activity pdf = open("Sermon notes");
		// Makes Robolectric fail startActivity when no activity resolves the intent. It is turned
		// on only after the screen is open, so it applies just to the viewer intent from the next
		// tap.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		assertTrue(Host.tap("Open PDF"));
		assertEquals(pdf.getString(R.string.error_cannot_handle_pdf), ShadowToast.getTextOfLatestToast());
		// Without a viewer the app shows its cannot-handle message and closes the PDF screen.
		assertTrue(pdf.isFinishing());
	}

	@Test
	public void internalBrowserShowsItsBarAndOpensLanmetraLinksInTheirHandlers() {
		Activity browser = open("Church website");

		WebView web = (WebView) browser.findViewById(R.id.browser_webview);
		assertEquals(MEDIA + "page.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(labels(browser).containsAll(Arrays.asList("[Back]", "[Forward]", "[Reload]", "[Actions]")));
		assertTrue(Host.tap("Actions"));
		assertTrue(Host.tap("Open in Browser"));
		assertEquals(Uri.parse(MEDIA + "page.html"), sentOut(Intent.ACTION_VIEW).getData());

		// The WebViewClient takes over a lanmetra link (returns true) and opens the detail screen
		// for the feed in its link parameter.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanmetra://detail?link=" + MEDIA + "detail.xml"));
		Activity detail = Host.follow();
		assertTrue(detail instanceof MediaDetailActivity);
		assertTrue(labels(detail).contains("Sunday Sermon"));

		// extra parameters without a value; a media link opens in its player, a web link loads in the page
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanmetra://detail?link=" + MEDIA + "detail.xml&autoplay&from="));
		assertTrue(Host.follow() instanceof MediaDetailActivity);
		// Cleared so sentOut finds the audio intent below and not the earlier Open in Browser VIEW
		// intent, since it returns the first match.
		Host.sentOutside.clear();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MEDIA + "sermon.mp3"));
		Host.follow();
		assertEquals("audio/mp3", sentOut(Intent.ACTION_VIEW).getType());
		// A plain web page returns false, so the WebView loads it itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MEDIA + "page.html"));
	}

	@Test
	public void externalBrowserRowOpensThePhonesBrowser() {
		open("Open in phone browser");

		assertEquals(Uri.parse(MEDIA + "page.html"), sentOut(Intent.ACTION_VIEW).getData());
	}

	@Test
	public void rssListShowsItemsAndTappingOneShowsItAndMarksItRead() {
		Activity list = open("Church news");

		assertTrue(labels(list).containsAll(Arrays.asList("Church News", "Easter service times", "Join us at 9 and 11.", "June 10", "Youth night", "June 11")));
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// Row 1 shows its viewed flag before the tap, so a visible flag marks an item not yet
		// read.
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.item_viewed_flag).getVisibility());

		assertTrue(Host.tap("Youth night"));
		Activity item = Host.current();
		assertTrue(handlerOf(item) instanceof InternalBrowserHandler);
		// The item's content travels in a content extra and loads as an HTML data URL rather than
		// from the item's link.
		assertTrue(item.getIntent().getStringExtra("content").contains("Friday 7pm"));
		assertTrue(shadowOf((WebView) item.findViewById(R.id.browser_webview)).getLastLoadedUrl().startsWith("data:text/html"));
		// Reading is recorded as true in the rss_history preferences, keyed by the item's link.
		assertTrue(item.getSharedPreferences(item.getString(R.string.rss_history), 0).getBoolean("http://feeds.apphost.example/news/youth", false));
		// The same list views update in place: only the tapped row's flag is now invisible.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_viewed_flag).getVisibility());
		assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.item_viewed_flag).getVisibility());
	}

	@Test
	public void rssRowReusedForAnUndatedItemShowsNoDate() {
		RssItem dated = new RssItem(), undated = new RssItem();
		dated.setDate("Tue, 10 Jun 2003 04:00:00 +0000");
		RssItemAdapter adapter = new RssItemAdapter(RuntimeEnvironment.getApplication(), R.layout.rss_row, Arrays.asList(dated, undated));
		View row = adapter.getView(0, null, null);
		assertEquals("June 10", ((TextView) row.findViewById(R.id.item_date)).getText().toString());
		// This call reuses the first row's view, so the adapter must clear the date for an undated
		// item instead of leaving the previous text.
		assertEquals("", ((TextView) adapter.getView(1, row, null).findViewById(R.id.item_date)).getText().toString());
	}

	@Test
	public void atomEntriesTakeTheirAlternateLinkAndNoFieldsOfTheEntryBefore() {
		RssHandler handler = (RssHandler) NavigationHandler.create("atom", Uri.parse(MEDIA + "atom.xml"));
		// The first entry has an alternate link, content and a published date. The second has a
		// replies link ahead of a link with no rel, and nothing else.
		new RssParser().onHandlerReady("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>A</title>"
				+ "<link rel=\"alternate\" href=\"http://h/a\"/><content>Hello</content><published>2024-05-01T10:00:00+0000</published></entry>"
				+ "<entry><title>B</title><link rel=\"replies\" href=\"http://h/b#c\"/><link href=\"http://h/b\"/></entry></feed>", handler);

		RssItem first = (RssItem) handler.items.get(0), second = (RssItem) handler.items.get(1);
		assertEquals("http://h/a", first.getLink().toString());
		assertEquals("Hello", first.getSnippet());
		assertNotNull(first.getDate());
		// The replies link is skipped and the link without rel is taken.
		assertEquals("http://h/b", second.getLink().toString());
		// Nothing from the first entry carries over: the second's snippet and date stay empty.
		assertTrue(second.getSnippet() == null || second.getSnippet().isEmpty());
		assertEquals(null, second.getDate());
	}

	@Test
	public void rssItemTemplateTextKeepsACharacterSplitBetweenTwoReads() throws Exception {
		// 4095 one-byte characters put the two bytes of é at offsets 4095 and 4096, so a read
		// ending at 4096 bytes splits it. The round trip passes only if readStream decodes across
		// reads.
		String text = new String(new char[4095]).replace('\0', 'a') + "\u00e9";
		assertEquals(text, FileUtil.readStream(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}
}
