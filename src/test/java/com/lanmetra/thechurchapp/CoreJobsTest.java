/*
 * Robolectric tests that start from Host.start, launch activities, tap labels and then read back
 * screen text, tabs, dialogs, notifications and server records through Host. Downloads that a test
 * must watch part-way through are held by swapping the AsyncTask executor for a list. runHeld then
 * runs them, and its looper idling lets each result reach its views. shownPage reads which page a
 * handler's ViewAnimator shows. push and splash wrap deliveries that take several steps, and
 * preferences, the audio library and a static background time are touched directly.
 */
package com.lanmetra.thechurchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.api.PushIntentService;
import com.lanmetra.thechurchapp.dataObjects.EmailField;
import com.lanmetra.thechurchapp.dataObjects.HandlerField;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsParser;
import com.lanmetra.thechurchapp.dataObjects.TelephoneField;
import com.lanmetra.thechurchapp.handlers.audio.AudioLibrary;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.PushRegistration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start-up and core jobs, run from the start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
	/**
	 * Base to which the handler tests append feed paths.
	 */
	private static final String FEEDS = "http://feeds.apphost.example/";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startHost() throws Exception {
		Host.start();
		// the downloaded tracks of an earlier test (the library's class, whose 30 s timer the launches wait past, keeps them)
		AudioLibrary.getTracks().clear();
	}

	/**
	 * Only labels under the content view are read; Launcher prints the decor view's labels, read
	 * with true, as menu items.
	 */
	private static List<String> screen(Activity activity) {
		return Host.labels(activity.findViewById(android.R.id.content), false);
	}

	@Test
	public void tappingOrSwipingToATabShowsAndLoadsItsContent() {
		Activity main = Host.launch(SplashActivity.class);

		Host.tap("About Us");
		assertTrue(screen(main).contains("We meet every Sunday at 10."));

		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// Changing the pager's page plays the part of a swipe, and settle lets the change reach
		// the action bar.
		pager.setCurrentItem(1);
		Host.settle();
		// The selected tab must follow the pager, proving that the pager and the action bar stay
		// in step.
		assertEquals(1, Host.actionBar(main).getSelectedNavigationIndex());
		assertTrue(screen(main).contains("About"));
	}

	@Test
	public void aHandlerOpenedFromARowShowsItsTitleAndContentAndUpClosesIt() {
		Host.launch(SplashActivity.class);
		Host.tap("Welcome");

		Activity screen = Host.current();
		assertTrue(screen instanceof FragmentHostActivity);
		// The first two labels are the handler's title and then its content.
		assertEquals(Arrays.asList("About Us", "We meet every Sunday at 10."), screen(screen).subList(0, 2));
		// Choosing the home item, the action bar's up button, must finish the activity.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aHandlerWhoseContentFailsShowsLoadingThenTheErrorPageAndTriesAgainOnResume() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Tasks go into held instead of running, so the loading page can be seen before the
		// download ends.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Intent intent = NavigationHandler.createFromString("more", FEEDS + "chapel/gone.xml").createIntent(app);
		ActivityController<FragmentHostActivity> controller = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup();
		HandlerFragment fragment = (HandlerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("FragmentContent");
		// Page 0 is the loading page; page 2 is the error page.
		assertEquals(0, shownPage(fragment));

		runHeld(held);
		assertEquals(2, shownPage(fragment));
		assertTrue(screen(controller.get()).contains(app.getString(R.string.error_default_title)));

		// Resuming after a pause starts the load again, so the loading page returns before the
		// held retry fails.
		controller.pause().resume();
		assertEquals(0, shownPage(fragment));
		runHeld(held);
		assertEquals(2, shownPage(fragment));
	}

	@Test
	public void anImageAskedForAgainWhileItDownloadsWaitsForThatDownloadAndThenReachesItsView() {
		String icon = "http://feeds.apphost.example/img/icon.png";
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		// Removing the cached copy makes the first display start a download.
		ImageLoader.removeFromCache(icon);
		ImageView first = new ImageView(app), second = new ImageView(app);
		ImageLoader.display(first, icon, false);
		ImageLoader.display(second, icon, false);
		// Two requests for one URL queue just one download task.
		assertEquals(1, held.size());

		// Running that one task must fill both views.
		runHeld(held);
		assertNotNull(first.getDrawable());
		assertNotNull(second.getDrawable());
	}

	@Test
	public void aHandlerWhoseContentFailsToParseShowsTheErrorPage() {
		for (String type : new String[] { "table", "detail" }) {
			// An HTML page given to handlers that expect XML makes the parse fail.
			Intent intent = NavigationHandler.createFromString(type, FEEDS + "media/page.html").createIntent(app);
			app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			FragmentActivity screen = (FragmentActivity) Host.follow();
			// The type is the message, so a failure names which handler type did not show page 2.
			assertEquals(type, 2, shownPage((HandlerFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentContent")));
		}
	}

	@Test
	public void aHandlerWithoutAUrlOrWithANameCreateDoesNotKnowComesBackFromAParcel() {
		// An audio handler with a null URL, and a copy of the handler that HandlerHolder(false)
		// gives, are each sent through a Parcel.
		for (NavigationHandler handler : new NavigationHandler[] { NavigationHandler.createFromString("audio", null), new HandlerHolder(false).getHandler().copy() }) {
			Parcel parcel = Parcel.obtain();
			handler.writeToParcel(parcel, 0);
			// Rewinding to 0 is needed before reading back what was just written.
			parcel.setDataPosition(0);
			NavigationHandler back = (NavigationHandler) NavigationHandler.CREATOR.createFromParcel(parcel);
			assertEquals(handler.getClass(), back.getClass());
			assertEquals(handler.getName(), back.getName());
			// Neither handler has a URI, and none must appear after the round trip.
			assertNull(back.getUri());
		}
	}

	/** Runs the held downloads, and the retries they start, one by one as the pool would. */
	private static void runHeld(List<Runnable> held) {
		// Tasks are taken first in, first out; idling the main looper after each one delivers its
		// result, and any retry it queues joins held and is run in turn.
		while (!held.isEmpty()) {
			held.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int shownPage(HandlerFragment fragment) {
		// The first child of activity_viewport is the ViewAnimator whose displayed child marks the
		// page shown.
		return ((ViewAnimator) ((android.view.ViewGroup) fragment.getView().findViewById(R.id.activity_viewport)).getChildAt(0)).getDisplayedChild();
	}

	@Test
	public void setupFailingOfflineWithADownloadedSermonShowsTheOfflineVariantWhoseNowPlayingButtonOpensIt() throws Exception {
		Activity main = Host.launch(SplashActivity.class);
		// Opening the sermons feed and tapping Download leaves a finished download in the audio
		// library.
		NavigationHandler.launch("audio 1", FEEDS + "audio/sermons.xml", main);
		Host.follow();
		Host.tap("Download");
		assertTrue(AudioLibrary.hasCompletedDownload());

		// Binding port 0 picks a free loopback port; once closed it has no listener, and its
		// number becomes the http.proxyPort system property.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		// With the network still reported as up, the launch shows the default error.
		assertTrue(screen(splash()).contains(app.getString(R.string.error_default_title)));
		// With no active network reported, the splash instead opens ErrorActivity with the offline
		// title.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity error = splash();
		assertTrue(error instanceof ErrorActivity);
		assertTrue(screen(error).contains(app.getString(R.string.failure_offline_title)));
		// Now playing on the offline page opens the downloaded sermon.
		Host.tap("Now playing");
		assertTrue(screen(Host.current()).contains("Week 2 - Growth"));
	}

	/** Starts the app again, letting the splash delay pass (the audio library's own 30 s timer hides it from Host.settle). */
	private static Activity splash() {
		Host.launch(SplashActivity.class);
		// idleFor moves the paused main looper's clock on by 4 s, running whatever falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return Host.follow();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onATabletTheSplashShowsThePhoneOnlyError() {
		// With the xlarge-land qualifier, the launch itself ends on ErrorActivity.
		Activity error = Host.launch(SplashActivity.class);

		assertTrue(error instanceof ErrorActivity);
		assertTrue(screen(error).contains(app.getString(R.string.error_phoneonly)));
		// No menu labels may show on the error page.
		assertTrue(Host.labels(error.getWindow().getDecorView(), true).isEmpty());
	}

	@Test
	public void appUtilityOpensTheTypedAppsTabsAndRemembersTheCode() {
		Activity utility = Host.launch(AppUtilityActivity.class);
		((EditText) utility.findViewById(R.id.utility_input)).setText("chapel");
		// Tapping Submit with the code typed in lower case opens MainActivity with that app's
		// tabs.
		Host.tap("Submit");

		Activity main = Host.current();
		assertTrue(main instanceof MainActivity);
		assertEquals(Arrays.asList("Chapel", "Notes"), Host.tabs(main));
		assertTrue(screen(main).contains("Old notices"));
		Host.tap("Notes");
		// The Notes tab's content fails, so its page shows the default error.
		assertTrue(screen(main).contains(app.getString(R.string.error_default_title)));

		utility = Host.launch(AppUtilityActivity.class);
		// Relaunching shows the remembered code in upper case, though it was typed in lower case.
		assertEquals("CHAPEL", ((EditText) utility.findViewById(R.id.utility_input)).getText().toString());
	}

	@Test
	public void appUtilityRefusesAnUnknownOrEmptyCodeSentFromTheKeyboard() {
		for (String code : new String[] { "nochurch", "" }) {
			EditText input = (EditText) Host.launch(AppUtilityActivity.class).findViewById(R.id.utility_input);
			input.setText(code);
			// Masking the IME options leaves the action id that the keyboard's send key would
			// report.
			input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
			Host.follow();

			// Both codes keep the user on AppUtilityActivity, with a dialog that names invalid
			// data.
			assertTrue(Host.current() instanceof AppUtilityActivity);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(Host.labels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), false).contains(app.getString(R.string.error_invalid_data)));
		}
	}

	@Test
	public void pushRegistrationSendsTheTokenAndInstallIdAndSendsItAgainOnTheNextLaunch() {
		// Clearing the server's record first means only this launch's send can satisfy the check.
		Host.server.pushTokens.clear();
		Host.launch(SplashActivity.class);

		// The token is kept in preferences under deviceTokenKey and recorded on the server under
		// the install id.
		String token = TheChurchApp.getPreferences().getString(PushRegistration.deviceTokenKey, null);
		assertNotNull(token);
		assertEquals(token, Host.server.pushTokens.get(AppUtils.getInstallId()));

		Host.server.pushTokens.clear();
		// A second launch sends the same stored token again.
		Host.launch(SplashActivity.class);
		assertEquals(token, Host.server.pushTokens.get(AppUtils.getInstallId()));
	}

	@Test
	public void aChangedAppVersionRegistersForANewTokenInsteadOfSendingTheStoredOne() {
		// A stored version of 250 that differs from the running version code makes the launch
		// register afresh.
		TheChurchApp.getPreferences().edit().putString(PushRegistration.deviceTokenKey, "old-token").putString(PushRegistration.appVersionKey, "250").commit();
		Host.launch(SplashActivity.class);

		String token = Host.server.pushTokens.get(AppUtils.getInstallId());
		assertNotNull(token);
		assertFalse(token.equals("old-token"));
		// The running version code replaces the stored one.
		assertEquals(AppUtils.getVersionCode(), TheChurchApp.getPreferences().getString(PushRegistration.appVersionKey, null));
	}

	@Test
	public void aPushMessageShowsANotificationWhoseTapOpensTheSplash() {
		Notification notification = push(new Intent().putExtra("message", "Service moved to 11"));
		// The notification text is the message extra, and its tap intent starts SplashActivity.
		assertEquals("Service moved to 11", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aPushTakesItsTextFromMsgMessageOrDefaultAndShowsNothingForOtherTypes() {
		// Without a message extra, the default extra gives the text.
		assertEquals("From default", push(new Intent().putExtra("default", "From default")).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A deleted_messages type shows no notification, even with msg set.
		assertNull(push(new Intent().putExtra("message_type", "deleted_messages").putExtra("msg", "Gone")));
	}

	/** Delivers a push message as the phone's push service does, runs the service it starts, and gives the last notification. */
	private Notification push(Intent message) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first keeps notifications from earlier pushes out of the result.
		manager.cancelAll();
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// Idling delivers the broadcast, whose receiver starts the service that the shadow
		// records.
		shadowOf(Looper.getMainLooper()).idle();
		// The started service's intent is run at once, on this thread, through handleIntent.
		Robolectric.buildIntentService(PushIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		return shown.isEmpty() ? null : shown.get(0);
	}

	@Test
	public void aConnectivityChangeIsLogged() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		boolean logged = false;
		// Any log entry under ConnectivityChange with that message passes.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConnectivityChange"))
			logged |= item.msg.equals("Broadcast received");
		assertTrue(logged);
	}

	@Test
	public void resumedAfterMoreThanHalfAnHourTheAppStartsAgainFromItsLaunchScreen() throws Exception {
		Host.launch(SplashActivity.class);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause();
		// backgroundTime is a private static field of TheChurchApp, moved back by reflection to
		// age the pause.
		Field pause = TheChurchApp.class.getDeclaredField("backgroundTime");
		pause.setAccessible(true);
		// Moving it 29 minutes back stays under the half hour, so resuming starts nothing.
		pause.setLong(null, pause.getLong(null) - 29 * 60 * 1000);
		main.resume();
		assertNull(shadowOf(app).getNextStartedActivity());

		main.pause();
		// Moving it another 31 minutes back after a new pause passes the half hour, so resuming
		// restarts SplashActivity in a cleared task.
		pause.setLong(null, pause.getLong(null) - 31 * 60 * 1000);
		main.resume();
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void otherFieldsParserGivesEachFieldItsKind() {
		List<?> fields = OtherFieldsParser.parseFields("<location><otherfields>"
				+ "<field><name>Phone</name><value>555</value><handler>phone</handler><params><number>5550100</number></params></field>\n"
				+ "<field><name>Fax</name><value>555-0101</value><handler>phone</handler><param>555-0101</param></field>"
				+ "<field><name>E-mail</name><value>a@b.example</value><handler>email</handler><params><address>a@b.example</address><subject>Hi</subject><body>Hello</body></params></field>"
				+ "<field><label>Site</label><value>Visit</value><handler>internalBrowser</handler><link>http://x.example/</link></field>"
				+ "<field><name>Pastor</name><value>Rev. Smith</value></field>"
				+ "<field><name>No value</name></field></otherfields></location>");

		// Six fields go in and five come back: the one with no value is dropped.
		assertEquals(5, fields.size());
		assertEquals("5550100", ((TelephoneField) fields.get(0)).number);
		// A single param instead of params gives a plain HandlerField, not a TelephoneField.
		assertFalse(fields.get(1) instanceof TelephoneField);
		assertTrue(fields.get(1) instanceof HandlerField);
		EmailField email = (EmailField) fields.get(2);
		assertEquals(Arrays.asList("a@b.example", "Hi", "Hello"), Arrays.asList(email.address, email.subject, email.body));
		// A label is taken as the name when name is missing.
		assertEquals("Site", ((HandlerField) fields.get(3)).name);
		// Without a handler, a field is exactly the base Field class.
		assertEquals(com.lanmetra.thechurchapp.dataObjects.Field.class, fields.get(4).getClass());
	}
}
