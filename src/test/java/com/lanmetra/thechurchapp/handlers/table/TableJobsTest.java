/*
 * Robolectric tests of the table screens: the phone list with its banner and row badges, the
 * featured tiles, the tablet grid at xlarge-land, the photo carousel, and TableParser's
 * android-only tags. A test either launches SplashActivity or calls open, which builds the same
 * intent the app builds for a handler and returns the activity Host.follow gives. The helpers find
 * a row's adapter position by name and bind its view through the adapter. This lets a test read
 * badges and texts without depending on what the list has laid out on screen.
 */
package com.lanmetra.thechurchapp.handlers.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.subtabs.SubtabsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {
	/**
	 * Feed files are named relative to this base; SubtabsJobsTest uses it too, and row thumbnails
	 * carry the full URL built from it.
	 */
	public static final String FEEDS = "http://feeds.apphost.example/";

	@Before
	public void startHost() throws Exception {
		Host.start();
	}

	/** Starts a handler's screen directly, with the intent the app makes for it, and follows it. */
	public static Activity open(String handler, String url) {
		Intent intent = NavigationHandler.createFromString(handler, url).createIntent(RuntimeEnvironment.getApplication());
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
		// context such as the application.
		RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return Host.follow();
	}

	static List<String> texts(Activity activity) {
		return Host.labels(activity.findViewById(android.R.id.content), false);
	}

	/** The list position of the row of that name. */
	static int position(ListView list, String name) {
		// The adapter is scanned rather than the list's children, so rows off screen are found
		// too. Items that are not TableRow, such as a banner header, still count in i but never
		// match, so i is a list position usable with performItemClick.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof TableRow && name.equals(((TableRow) list.getAdapter().getItem(i)).getName()))
				return i;
		throw new AssertionError("no row " + name);
	}

	/** The row view the list's adapter binds for the row of that name. */
	static View row(ListView list, String name) {
		// With a null convertView the adapter binds a fresh view that is not attached to the list,
		// so it can be read but tapping it opens nothing.
		return list.getAdapter().getView(position(list, name), null, list);
	}

	static boolean shown(View row, int id) {
		// A row view without that id throws NullPointerException, failing the test.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void phoneTableShowsBannerAndRowBadgesAndOpensRowTargets() {
		Activity main = Host.launch(SplashActivity.class);
		ListView list = (ListView) main.findViewById(android.R.id.list);

		assertNotNull(((ImageView) main.findViewById(R.id.table_banner)).getDrawable());
		View welcome = row(list, "Welcome");
		// The Welcome row shows a thumbnail in place of its position number.
		assertTrue(shown(welcome, R.id.row_thumbnail) && !shown(welcome, R.id.row_position));
		assertEquals(FEEDS + "img/icon.png", welcome.findViewById(R.id.row_thumbnail).getTag());
		assertEquals("Who we are", ((TextView) welcome.findViewById(R.id.row_alt)).getText().toString());
		// The Media row shows its position badge, "2".
		assertEquals("2", ((TextView) row(list, "Media").findViewById(R.id.row_position)).getText().toString());
		View week = row(list, "This week");
		// A dated row shows a month abbreviation and a day of month.
		assertEquals("MAR", ((TextView) week.findViewById(R.id.row_month)).getText().toString());
		assertEquals("5", ((TextView) week.findViewById(R.id.row_dayOfMonth)).getText().toString());

		// The click goes straight to the list's item click listener at that position, with no view
		// and id 0. A row with no target shows the error toast instead of opening a screen.
		list.performItemClick(null, position(list, "No target"), 0);
		assertEquals(main.getString(R.string.error_handler_content), ShadowToast.getTextOfLatestToast());

		// Tapping the Welcome row opens its page in a FragmentHostActivity, whose text is then
		// checked.
		Host.tap("Welcome");
		assertTrue(Host.current() instanceof FragmentHostActivity);
		assertTrue(texts(Host.current()).contains("We meet every Sunday at 10."));
	}

	@Test
	public void featuredTilesShowTheirTextsAndOpenTheirTargets() {
		Activity table = open("table", FEEDS + "featured.xml");
		List<String> texts = texts(table);
		assertTrue(texts.containsAll(Arrays.asList("Our story", "About us", "Photo album")));
		ViewGroup second = (ViewGroup) table.findViewById(R.id.table_featured2);
		// The second tile's subtitle view is not visible, while its image has still been loaded.
		assertFalse(shown(second, R.id.table_featured_subtitle));
		assertNotNull(((ImageView) second.findViewById(R.id.table_featured_imageView)).getDrawable());

		Host.tap("Photo album");
		// The Photo album tile opens FullscreenFragmentActivity, the activity the carousel test
		// also gets.
		assertTrue(Host.current() instanceof FullscreenFragmentActivity);
	}

	@Test
	public void positionOfMoreThanTwoCharactersIsEnlargedOnPhones() {
		ListView list = (ListView) open("table", FEEDS + "featured.xml").findViewById(android.R.id.list);
		TextView two = (TextView) row(list, "Sermon 12").findViewById(R.id.row_position);
		TextView three = (TextView) row(list, "Sermon 123").findViewById(R.id.row_position);
		// getTextSize is in pixels, so dividing by scaledDensity gives sp: the three-character
		// badge must be 40 sp, within 0.01, and larger than the two-character one.
		assertEquals(40f, three.getTextSize() / three.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertTrue(two.getTextSize() < three.getTextSize());
	}

	@Test
	public void bannerWithNoImageForThisDeviceAddsNoHeaderAndTapsOpenTheTappedRow() {
		ListView list = (ListView) open("table", FEEDS + "ipadbanner.xml").findViewById(android.R.id.list);
		// This banner has no image for the device, so no header is added, and the tap on "First"
		// must open that row's own page.
		assertEquals(0, list.getHeaderViewsCount());

		Host.tap("First");
		assertTrue(texts(Host.current()).contains("We meet every Sunday at 10."));
	}

	@Test
	public void androidNameHandlerAndLinkWinOverThePlainOnesInEitherOrder() {
		TableHandler table = new TableHandler();
		// The two rows give the same fields in opposite orders, so the android tags must win
		// whichever comes first. The parser fills the rows of the handler passed to it.
		new TableParser().onHandlerReady("<data><table>"
				+ "<row><nameandroid>Android</nameandroid><name>Plain</name><handlerandroid>table</handlerandroid><handler>internalBrowser</handler>"
				+ "<linkandroid>http://a.example/t.xml</linkandroid><link>http://a.example/page</link></row>"
				+ "<row><name>Plain</name><nameandroid>Android</nameandroid><handler>internalBrowser</handler><handlerandroid>table</handlerandroid>"
				+ "<link>http://a.example/page</link><linkandroid>http://a.example/t.xml</linkandroid></row></table></data>", table);
		for (Object item : table.rows) {
			TableRow row = (TableRow) item;
			assertEquals("Android", row.getName());
			// handlerandroid "table" gives a TableHandler, pointed at the linkandroid address.
			assertTrue(row.navigation instanceof TableHandler);
			assertEquals("http://a.example/t.xml", row.navigation.getUri().toString());
		}
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletTableShowsRowsAsGridCellsThatOpenTheirTargets() {
		Activity table = open("table", FEEDS + "featured.xml");
		ListView list = (ListView) table.findViewById(android.R.id.list);
		// ListView wraps its adapter in HeaderViewListAdapter once it has header or footer views;
		// the grid adapter is the one inside it.
		assertTrue(list.getAdapter() instanceof android.widget.HeaderViewListAdapter);
		assertTrue(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof TableGridAdapter);
		assertTrue(texts(table).containsAll(Arrays.asList("Our story", "Sermon 12", "Sermon 123")));

		Host.tap("Sermon 12");
		Activity subtabs = Host.current();
		// Opening the grid cell must start a new activity, not reuse the table.
		assertTrue(subtabs instanceof FragmentHostActivity && subtabs != table);
		// The new activity's first fragment being SubtabsFragment shows that the cell opened a
		// subtabs target.
		assertTrue(((SherlockFragmentActivity) subtabs).getSupportFragmentManager().getFragments().get(0) instanceof SubtabsFragment);
	}

	@Test
	public void carouselPagesShowPhotoDetailsSwipeJumpAndToggleChrome() {
		Activity carousel = open("carousel", FEEDS + "photos.xml");
		assertTrue(carousel instanceof FullscreenFragmentActivity);
		ViewPager pager = (ViewPager) carousel.findViewById(R.id.large_carousel);
		TextView description = (TextView) carousel.findViewById(R.id.description);
		assertEquals("Choir on Easter morning", description.getText().toString());
		assertTrue(texts(carousel).containsAll(Arrays.asList("[Facebook]", "[Twitter]", "[Email]", "[Buy]")));
		ImageView photo = (ImageView) pager.getChildAt(0).findViewById(R.id.carousel_image_large);
		// The first page's photo must have loaded, with an intrinsic width of 64 pixels.
		assertEquals(64, photo.getDrawable().getIntrinsicWidth());

		photo.performClick();
		// Host.settle is called after each click so that posted work and animations have run
		// before the views are checked; the first click hides the thumbnail strip and the action
		// bar, and the second brings them back.
		Host.settle();
		assertEquals(View.GONE, carousel.findViewById(R.id.small_carousel_container).getVisibility());
		assertFalse(((FullscreenFragmentActivity) carousel).getSupportActionBar().isShowing());
		photo.performClick();
		Host.settle();
		assertEquals(View.VISIBLE, description.getVisibility());
		assertTrue(((FullscreenFragmentActivity) carousel).getSupportActionBar().isShowing());

		ViewGroup thumbnails = (ViewGroup) carousel.findViewById(R.id.small_carousel);
		((ViewGroup) thumbnails.getChildAt(2)).getChildAt(0).performClick();
		Host.settle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Baptism by the lake", description.getText().toString());

		pager.beginFakeDrag();
		// A positive offset drags the pages to the right, so 90% of the width moves from item 2
		// back to item 1.
		pager.fakeDragBy(pager.getWidth() * 0.9f);
		pager.endFakeDrag();
		Host.settle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Summer picnic in the park", description.getText().toString());
		// After the swipe the description holds the new photo's text, but the test expects it to
		// be hidden.
		assertEquals(View.GONE, description.getVisibility());
	}

	@Test
	public void carouselOpenedWhileItsPhotosAreCachedStillShowsTheDescription() {
		// The first open loads the feed's photos, so the second one finds them already cached; the
		// description must still be set then.
		open("carousel", FEEDS + "photos.xml");
		Activity again = open("carousel", FEEDS + "photos.xml");
		assertEquals("Choir on Easter morning", ((TextView) again.findViewById(R.id.description)).getText().toString());
	}
}
