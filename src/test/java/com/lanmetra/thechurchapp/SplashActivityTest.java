/*
 * Robolectric tests of the splash screen's start-up, each run after Host.start. A normal launch
 * must end on the main screen, showing the server's tabs with the first one loaded. The main
 * screen must open whether the database extraction ends before or after the setup call. When no
 * server answers and there is no network, the launch must end on the offline error screen.
 */
package com.lanmetra.thechurchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanmetra.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void startHost() throws Exception {
		Host.start();
	}

	@Test
	public void startShowsTheServersTabsWithTheFirstLoaded() {
		Activity main = Host.launch(SplashActivity.class);

		assertTrue(main instanceof MainActivity);
		assertEquals(Arrays.asList("Home", "Media", "About Us"), Host.tabs(main));
		assertTrue(Host.labels(main.findViewById(android.R.id.content), false).contains("Welcome"));
	}

	@Test
	public void theDatabaseExtractionEndingBeforeOrAfterTheSetupLoadsStillOpensMain() {
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is collected in held instead of being run, so the test decides when the
		// setup call runs relative to onEntryExtracted.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		for (boolean extractedFirst : new boolean[] { true, false }) {
			held.clear();
			// held is cleared at the top of each pass, so remove(0) takes this pass's setup task
			// rather than one left over from the earlier splash.
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			splash.onEntryStarted("sPub.db");
			if (extractedFirst)
				splash.onEntryExtracted();
			// Running the setup task and idling the looper delivers its result. In the first pass
			// that happens after the extraction ended; in the second pass it happens before.
			held.remove(0).run(); // the setup call
			shadowOf(Looper.getMainLooper()).idle();
			if (!extractedFirst)
				splash.onEntryExtracted();
			// idleFor runs whatever the main looper has posted within the next three seconds, so a
			// delayed start of the main screen has happened before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

			assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void setupWithoutAnswerShowsTheOfflineError() throws Exception {
		// Port 0 asks for any free loopback port. Closing the socket leaves a port nothing listens
		// on, so a proxy set to it refuses every HTTP connection.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		// A null active network makes the device look offline as well, on top of the refused
		// connections.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Activity error = Host.launch(SplashActivity.class);

		assertTrue(error instanceof ErrorActivity);
		assertTrue(Host.labels(error.findViewById(android.R.id.content), false).contains(error.getString(R.string.offline_heading)));
	}
}
