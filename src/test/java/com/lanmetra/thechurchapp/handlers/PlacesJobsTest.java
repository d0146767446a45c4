/*
 * Robolectric tests that walk from About Us into the campuses map, the nearby list and a place's
 * detail, the members sign-in screen, church and app details and the Bible reader. They also make
 * direct checks of the fields adapter, the image loader, distance categories, place sorting,
 * directions URIs and Bible path parsing. open reaches a screen through the same taps a user
 * makes; texts and screen gather the visible strings that the assertions compare. Host.sentOutside
 * holds the intents that leave the app, and the directions and field-row checks read them from
 * there.
 */
package com.lanmetra.thechurchapp.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.MainActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsAdapter;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsParser;
import com.lanmetra.thechurchapp.handlers.bible.BibleHandler;
import com.lanmetra.thechurchapp.handlers.bible.BibleParser;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.location.DistanceCategory;
import com.lanmetra.thechurchapp.handlers.location.Location;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.LocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Locations (map, nearby, detail), the sign-in screen, app and church detail, and the Bible reader. */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

	@Before
	public void startHost() throws Exception {
		Host.start();
	}

	/** From the start: About Us, its Visit us button, then the row. */
	private static Activity open(String row) {
		// Each tap's assertion message lists the decor view's labels, so a missing row shows what
		// the screen offered instead. The screen reached by the last tap is returned.
		Host.launch(SplashActivity.class);
		for (String tap : new String[] { "About Us", "Visit us", row })
			assertTrue(tap + " in " + Host.labels(Host.current().getWindow().getDecorView(), false), Host.tap(tap));
		return Host.current();
	}

	/** Every text under the view that is not hidden, on the screen or scrolled out of it. */
	private static List<String> texts(View view, List<String> into) {
		// A view that is not VISIBLE is skipped along with all its children, so a hidden subtree
		// adds nothing even when its own children are marked visible.
		if (view.getVisibility() != View.VISIBLE)
			return into;
		// Empty TextViews are left out, so blank labels do not shift the positions that the
		// exact-list checks compare.
		if (view instanceof TextView && ((TextView) view).length() > 0)
			into.add(((TextView) view).getText().toString());
		// The instanceof test sits in the loop condition, so a plain view runs no iterations. The
		// walk is depth first and takes a parent's text before its children's, which gives the
		// order the assertions list.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), into);
		return into;
	}

	private static List<String> screen() {
		return texts(Host.current().findViewById(android.R.id.content), new ArrayList<String>());
	}

	@Test
	public void mapHasAMarkerPerPlaceAndItsInfoOpensThatPlace() {
		// Each expected map label joins a place's name and street, and tapping that same text
		// opens the place's detail.
		List<String> map = Host.labels(open("Our campuses").findViewById(android.R.id.content), false);
		assertTrue(map.toString(), map.containsAll(Arrays.asList("[Main Campus 100 Church St]", "[North Campus 9 Elm Rd]", "[City Campus 50 Lake St]")));

		assertTrue(Host.tap("North Campus 9 Elm Rd"));

		// On the detail screen the address puts a line break between the street and the city.
		assertTrue(screen().containsAll(Arrays.asList("North Campus", "9 Elm Rd\nSherman, IL", "Sundays 10:00 AM")));
	}

	@Test
	public void nearbyGroupsPlacesByDistanceFromThePhoneAndOpensOne() {
		open("Our campuses");
		Host.tap("Nearby");
		// Rows are built straight from the adapter instead of being read off the screen, so places
		// scrolled out of view are counted too.
		ListAdapter rows = ((ListView) Host.current().findViewById(android.R.id.list)).getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++)
			texts(rows.getView(i, null, null), shown);
		// Each group header is followed by its places, nearest first. Each place gives its name,
		// full address and distance to two decimals; the bounds are 10 and 20 miles.
		assertEquals(Arrays.asList("Within 10 Miles", "Main Campus", "100 Church St Springfield, IL 62701", "1.37 Miles", "Within 20 Miles",
				"North Campus", "9 Elm Rd Sherman, IL", "11.24 Miles", "More Than 20 Miles", "City Campus", "50 Lake St Chicago, IL", "178.30 Miles"), shown);

		assertTrue(Host.tap("City Campus"));

		assertTrue(screen().containsAll(Arrays.asList("City Campus", "50 Lake St\nChicago, IL")));
	}

	@Test
	public void detailShowsAddressServiceTimesDirectionsAndOtherFields() {
		open("Our campuses");
		Host.tap("Main Campus 100 Church St");
		List<String> detail = screen();
		// The comparison starts at the place name, so whatever the screen shows above it is
		// ignored. After Get directions, field names and their values alternate.
		assertEquals(Arrays.asList("Main Campus", "address", "100 Church St\nSpringfield, IL 62701", "service times", "Sundays 9:00 and 11:00 AM",
				"Get directions", "phone", "5551234567", "e-mail", "office@church.example", "website", "Visit", "pastor", "Rev. Smith"),
				detail.subList(detail.indexOf("Main Campus"), detail.size()));

		Host.tap("Get directions");

		Intent map = Host.sentOutside.get(0);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// saddr is the phone's position. daddr is the form-encoded address (spaces become + and
		// the comma becomes %2C) followed by @ and the place's coordinates. Every coordinate is
		// written with six decimals.
		assertEquals("http://maps.google.com/maps?saddr=39.800000,-89.640000&daddr=100+Church+St+Springfield%2C+IL+62701@39.781700,-89.650100",
				map.getDataString());

		// the other fields' rows dial, mail, open their handler or, with none, do nothing
		String[] rows = { "5551234567", "office@church.example", "Visit", "Rev. Smith" };
		// Entries pair with rows by index. A null entry means that row must send nothing; the
		// others must be a prefix of the intent's action, a space and its data.
		String[] sent = { Intent.ACTION_DIAL + " tel:5551234567", Intent.ACTION_CHOOSER + " null", Intent.ACTION_VIEW + " http://feeds.apphost.example/places/main.html", null };
		for (int i = 0; i < rows.length; i++) {
			Host.sentOutside.clear();
			assertTrue(rows[i], Host.tap(rows[i]));
			// sentOutside was cleared before this tap, so the first entry comes from this row
			// alone.
			Intent out = Host.sentOutside.isEmpty() ? null : Host.sentOutside.get(0);
			assertTrue(rows[i], out == null ? sent[i] == null : (out.getAction() + " " + out.getData()).startsWith(sent[i]));
		}
	}

	@Test
	public void aRecycledFieldRowShowsItsNewFieldsLabelAndKeepsNoEarlierAction() {
		// A bare Activity is enough to host the adapter's rows and to see whether a click starts
		// anything.
		Activity screen = Robolectric.setupActivity(Activity.class);
		// The first field has a value only. The second has a name, a phone handler and parameters.
		// The third has a name but no handler.
		OtherFieldsAdapter adapter = new OtherFieldsAdapter(screen, OtherFieldsParser.parseFields("<otherfields><field><value>Open daily</value></field>"
				+ "<field><name>Phone</name><value>555</value><handler>phone</handler><params><number>5550100</number></params></field>"
				+ "<field><name>Pastor</name><value>Rev. Smith</value></field></otherfields>"));

		// a list hands the row of a scrolled-off position to the next one
		View row = adapter.getView(0, null, null);
		// Row 0's view is handed to position 1, the named field with a handler. Its key and
		// indicator must become visible even though the field without a name had left them hidden.
		adapter.getView(1, row, null);
		assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(row.findViewById(R.id.row_key).getVisibility(), row.findViewById(R.id.row_indicator).getVisibility()));
		// Position 2 has no handler, so a click on the reused view must start nothing, although
		// the same view just showed the phone field.
		adapter.getView(2, row, null).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void signInWithTheRightPasswordOpensTheConfiguredScreen() {
		open("Members");
		assertTrue(screen().contains("Sign in"));
		assertEquals(View.VISIBLE, Host.current().findViewById(R.id.banner).getVisibility());

		Host.tap("username=jane");
		Host.tap("password=password");
		Host.tap("[Sign in]");

		assertTrue(screen().containsAll(Arrays.asList("Members", "Member directory")));
	}

	@Test
	public void signInRefusalsSayWhyAndRememberedDetailsFillTheFormNextTime() {
		open("Members");
		Host.tap("username=jane");
		Host.tap("password=wrong");
		Host.tap("[Sign in]");
		// A wrong password brings a dialog holding only the failure text and an OK button.
		assertEquals(Arrays.asList("Sign in failed.", "[OK]"), Host.labels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), false));
		Host.tap("OK");

		((TextView) Host.current().findViewById(R.id.username)).setText("tom");
		((TextView) Host.current().findViewById(R.id.password)).setText("secret");
		Host.tap("Remember me");
		Host.tap("[Sign in]");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// This refusal adds a reason under the failure line. Its dialog offers Fix, which sends a
		// view intent for the renewal page outside the app, and Ignore.
		assertEquals("Sign in failed.\nYour membership has expired.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertTrue(Host.labels(dialog, false).containsAll(Arrays.asList("[Fix]", "[Ignore]")));
		Host.tap("Fix");
		assertEquals("http://feeds.apphost.example/places/renew.html", Host.sentOutside.get(0).getDataString());

		// The next time the sign-in screen opens.
		NavigationHandler.launch("authenticator", "http://feeds.apphost.example/places/signin.xml", Host.current());
		Activity again = Host.follow();
		assertEquals("tom", ((TextView) again.findViewById(R.id.username)).getText().toString());
		assertEquals("secret", ((TextView) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void churchDetailShowsItsRowsAndStartOpensThatAppsTabs() {
		open("Grace Church");
		assertTrue(screen().containsAll(Arrays.asList("Grace Church", "Springfield, IL", "Pastor J. Smith", "A friendly church in Springfield.")));

		// Start leaves this app's screens for the church's own app, so the next screen is a main
		// screen with that app's tabs and first page.
		Host.tap("Start");

		Activity other = Host.current();
		assertTrue(other instanceof MainActivity);
		assertEquals(Arrays.asList("Grace", "Visit"), Host.tabs(other));
		assertTrue(screen().contains("Welcome to Grace Church"));
	}

	@Test
	public void appDetailWithFieldsShowsThemInsteadOfTheDescription() {
		open("Youth app");
		List<String> detail = screen();
		assertTrue(detail.containsAll(Arrays.asList("Youth app", "For students", "meets", "Fridays 7 PM", "leader", "Ann Lee")));
		// Once the app has fields, both the description and the artwork's shadow are GONE.
		assertEquals(View.GONE, Host.current().findViewById(R.id.app_detail_description).getVisibility());
		assertEquals(View.GONE, Host.current().findViewById(R.id.app_detail_artwork_shadow).getVisibility());
	}

	@Test
	public void artworkToFitItsViewArrivingBeforeTheViewIsLaidOutIsShownUnscaled() {
		ImageView artwork = new ImageView(RuntimeEnvironment.getApplication());
		// Dropping the URL from the cache makes the loader fetch it again. The image therefore
		// arrives while the ImageView, never attached to a window, still has no size.
		ImageLoader.removeFromCache("http://feeds.apphost.example/img/icon.png");
		ImageLoader.display(artwork, "http://feeds.apphost.example/img/icon.png", false, true);
		Host.settle();
		// Even though the image cannot be fitted to a view of zero size, a drawable must still be
		// set.
		assertTrue(artwork.getDrawable() != null);
	}

	@Test
	public void bibleLoadsTheChapterAndTheTitleFollowsThePage() {
		Activity reader = open("Bible");

		// The title comes from the chapter page's own script, run once the page has loaded.
		assertTrue(reader.findViewById(R.id.bible_webview).isShown());
		assertEquals("The Gospel of John", ((TextView) reader.findViewById(R.id.actionbar_title)).getText().toString());
	}

	@Test
	public void distanceCategoriesHaveInclusiveUpperBounds() {
		// A distance exactly at 10 or 20 falls in the nearer group. Anything just above moves to
		// the next group, and a negative distance is Unknown.
		Location place = new Location();
		assertEquals(DistanceCategory.Within10Miles, place.categoryForDistance(10.0));
		assertEquals(DistanceCategory.Within20Miles, place.categoryForDistance(10.01));
		assertEquals(DistanceCategory.Within20Miles, place.categoryForDistance(20.0));
		assertEquals(DistanceCategory.MoreThan20Miles, place.categoryForDistance(20.01));
		assertEquals(DistanceCategory.Unknown, place.categoryForDistance(-1.0));
	}

	@Test
	public void placesSortByExactDistanceAndTheirDirectionsKeepDecimalPointsInAnyLanguage() {
		// updateLocation sets the phone's position, which both the sort and the directions start
		// use: 39.80, -89.64.
		LocationUtils.getInstance().updateLocation();
		Location[] places = new Location[3];
		for (int i = 0; i < 3; i++) {
			places[i] = new Location();
			// Place i lies (2 - i) × 0.0116 degrees north of the phone, about 0.8 miles per step,
			// and is named after that distance. Place 2 sits on the phone and sorts first as "0.0
			// miles"; place 0, at 39.8232, sorts last as "1.6 miles".
			places[i].name = (2 - i) * 0.8 + " miles";
			places[i].setLatitude(39.80 + 0.0116 * (2 - i));
			places[i].setLongitude(-89.64);
		}
		Arrays.sort(places);
		assertEquals("0.0 miles", places[0].name);
		assertEquals("1.6 miles", places[2].name);

		Locale phone = Locale.getDefault();
		// The German locale writes numbers with a decimal comma, so the URI must still use points
		// there. The original default is restored in finally so later tests keep it.
		Locale.setDefault(Locale.GERMANY);
		try {
			// This place has no address set, so daddr holds only @ and its coordinates.
			assertEquals("http://maps.google.com/maps?saddr=39.800000,-89.640000&daddr=@39.800000,-89.640000", places[0].getDirectionsUri().toString());
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void bibleChapterPathsAndChapterCommandsAreRead() {
		BibleHandler bible = new BibleHandler();
		String feed = "<data><organizationid>1</organizationid><organization>o</organization><chaptertoload>%s</chaptertoload>"
				+ "<languagetoload>ENG</languagetoload><versiontoload>ESV</versiontoload></data>";
		// The last two segments of the chapter path give the book and chapter: .../Luke/2 yields
		// Luke and 2.
		new BibleParser().onHandlerReady(String.format(feed, "http://a.example/ENG/ESV/Luke/2"), bible);
		assertEquals(Arrays.asList("Luke", "2"), Arrays.asList(bible.bookName, bible.chapter));
		// A path with no chapter segment falls back to Mark 1 instead of keeping the earlier Luke
		// 2.
		new BibleParser().onHandlerReady(String.format(feed, "http://a.example/John"), bible);
		assertEquals(Arrays.asList("Mark", "1"), Arrays.asList(bible.bookName, bible.chapter));

		// A newchapter command carries a URL-encoded book title and, after the next colon, the
		// chapter; %20 becomes a space.
		bible.handleNewChapterUrl("fcbhbible:newchapter:1%20Corinthians:13");
		assertEquals(Arrays.asList("1 Corinthians", "13"), Arrays.asList(bible.bookTitle, bible.chapter));
		// A newchapter command with no chapter part is ignored, so the title stays 1 Corinthians.
		bible.handleNewChapterUrl("fcbhbible:newchapter:Acts");
		assertEquals("1 Corinthians", bible.bookTitle);

		// A playlist command gives language, version, book and chapter in that order, and leaves
		// parameters null.
		bible.refreshFromUrl("fcbhbible:playlist:ENG:ESV:John:3");
		assertEquals(Arrays.asList("John", "3", null), Arrays.asList(bible.bookName, bible.chapter, bible.parameters));
	}
}
