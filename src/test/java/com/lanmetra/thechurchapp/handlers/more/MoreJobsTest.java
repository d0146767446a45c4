/*
 * Checks the More screen. One test starts the app and taps About Us, then checks the banner
 * slideshow, the description, the buttons that send links out as VIEW intents, and the buttons
 * that open further handlers. The other tests load a More feed through TableJobsTest.open or parse
 * XML straight into a MoreHandler. The helpers work together: shown finds a fragment by type,
 * press clicks a view by id and returns the handler of the screen it opened, and browsed lists the
 * VIEW links in the order they were sent.
 */
package com.lanmetra.thechurchapp.handlers.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ViewAnimator;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.location.LocationsHandler;
import com.lanmetra.thechurchapp.handlers.subtabs.SubtabsHandler;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableJobsTest;
import com.lanmetra.widgets.SlideShowImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Before
	public void startHost() throws Exception {
		Host.start();
	}

	static HandlerFragment shown(Activity activity, Class<?> fragmentType) {
		// Returns the first fragment of the given type and fails with the type's name if none is
		// shown.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
			if (fragmentType.isInstance(fragment))
				return (HandlerFragment) fragment;
		throw new AssertionError("no " + fragmentType.getSimpleName());
	}

	/** Taps the button on the More screen, follows the app, and gives the handler of the screen it opened. */
	static NavigationHandler press(View more, int id) {
		more.findViewById(id).performClick();
		// Any HandlerFragment in the followed activity is taken, so the result is the handler of
		// whichever screen the click opened.
		return shown(Host.follow(), HandlerFragment.class).handler;
	}

	static List<String> browsed() {
		List<String> urls = new ArrayList<String>();
		for (Intent sent : Host.sentOutside)
			if (Intent.ACTION_VIEW.equals(sent.getAction()))
				urls.add(sent.getDataString());
		return urls;
	}

	@Test
	public void aboutUsShowsSlideshowDescriptionAndButtonsThatOpenTheirTargets() {
		Activity main = Host.launch(SplashActivity.class);
		Host.tap("About Us");
		View more = shown(main, MoreFragment.class).contentView;
		SlideShowImageView banner = (SlideShowImageView) more.findViewById(R.id.more_banner);
		// Two banner images are loaded; the banner's first child is the ViewAnimator that flips
		// between them.
		assertEquals(2, banner.getBitmapCollection().size());
		ViewAnimator slides = (ViewAnimator) banner.getChildAt(0);
		int slide = slides.getDisplayedChild();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// With two slides, 1 - slide turns 0 into 1 and 1 into 0, so ten seconds of looper time
		// must have advanced the slideshow once.
		assertEquals(1 - slide, slides.getDisplayedChild());
		assertTrue(Host.labels(more, false).contains("We meet every Sunday at 10."));

		Host.tap("Give");
		Host.tap("Twitter");
		Host.tap("Facebook");
		// The badge has no label to tap, so it is clicked by id and then followed.
		more.findViewById(R.id.more_badge).performClick();
		Host.follow();
		// The links come back in tap order: Give, Twitter, Facebook, then the badge.
		assertEquals(Arrays.asList("http://feeds.apphost.example/give", "http://twitter.apphost.example/church",
				"http://facebook.apphost.example/church", "http://www.vendor.example/"), browsed());

		assertTrue(press(more, 1000) instanceof TableHandler);
		assertTrue(press(more, 1100) instanceof SubtabsHandler);
		assertTrue(press(more, R.id.more_map_half) instanceof LocationsHandler);
	}

	@Test
	public void singleLinksGetFullButtonsAndItunesButtonsAreSkipped() {
		Activity activity = TableJobsTest.open("more", TableJobsTest.FEEDS + "more-single.xml");
		View more = shown(activity, MoreFragment.class).contentView;
		// With one link per pair and no description, the description and both paired button rows
		// are hidden.
		assertEquals(View.GONE, more.findViewById(R.id.more_description).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.more_twitter_facebook_buttons).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.more_map_give_buttons).getVisibility());
		// Each link instead gets its own button, and the first three labels show the iTunes one
		// was skipped.
		assertEquals(Arrays.asList("[Featured]", "[Twitter]", "[Map]"), Host.labels(more, false).subList(0, 3));

		NavigationHandler featured = press(more, 1000);
		assertTrue(featured instanceof TableHandler);
		// The Featured handler is created with the link from the feed.
		assertEquals(TableJobsTest.FEEDS + "featured.xml", featured.getUri().toString());
	}

	@Test
	public void androidButtonNamesWinOverThePlainOnesInEitherOrder() {
		MoreHandler more = (MoreHandler) NavigationHandler.create("more", Uri.parse(TableJobsTest.FEEDS + "more.xml"));
		String button = "<button>%s<handler>table</handler><link>http://a.example/t.xml</link></button>";
		// The pre-button lists the plain name first and the post-button lists it last; both must
		// end up titled with the nameandroid value.
		new MoreParser().onHandlerReady("<data><header><title>T</title></header><content>"
				+ "<prebuttons>" + String.format(button, "<name>Plain</name><nameandroid>Android</nameandroid>") + "</prebuttons>"
				+ "<postbuttons>" + String.format(button, "<nameandroid>Android</nameandroid><name>Plain</name>") + "</postbuttons></content></data>", more);
		assertEquals("Android", ((HandlerHolder) more.preButtons.get(0)).getTitle());
		assertEquals("Android", ((HandlerHolder) more.postButtons.get(0)).getTitle());
	}
}
