/*
 * Runs the events and sharing screens end to end. Tests tap into an event or other item and check
 * its fields and which buttons appear when data exists. They also check where each button leads:
 * an intent recorded in sentOutside or a screen inside the app. The Twitter and Facebook tests
 * sign in and post through Host.server, whose tweet and post lists are emptied before each test so
 * the contents seen are this test's alone. Because open continues from the current screen and back
 * closes one screen, a single test can walk through several items.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.facebook.FacebookActivity;
import com.lanmetra.facebook.FacebookSessionManager;
import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.util.HttpResponseData;
import com.lanmetra.util.LocationUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** Event detail, the share row, and the Twitter and Facebook flows, from the start on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

	@Before
	public void startHost() throws Exception {
		Host.start();
		Host.server.tweets.clear();
		Host.server.facebookPosts.clear();
	}

	/** Taps through the screens, from the start when the first tap is the start's row. */
	private static Activity open(String... taps) {
		// Only a path starting at the Events and sharing row relaunches the app; any other first
		// step continues on the screen already in front.
		if (taps[0].equals("Events and sharing"))
			Host.launch(SplashActivity.class);
		for (String tap : taps)
			assertTrue(tap, Host.tap(tap));
		return Host.current();
	}

	/** The back key: the screen in front closes. */
	private static void back() {
		Host.current().finish();
		Host.follow();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent lastSent() {
		// Each check reads the newest outside intent right after the tap that sent it.
		return Host.sentOutside.get(Host.sentOutside.size() - 1);
	}

	private static String dialog() {
		// The latest dialog's labels as one string, for contains checks on its message.
		return Host.labels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), false).toString();
	}

	@Test
	public void eventDetailShowsTheEventAndOnlyTheButtonsWithDataWhichOpenMapDialerMailAndSignUp() {
		Activity event = open("Events and sharing", "Easter service");
		assertEquals("Easter service", text(event, R.id.event_title));
		assertEquals("Sunday, April 20, 10:00", text(event, R.id.event_date));
		assertEquals("Grace Church", text(event, R.id.event_location));
		assertEquals("12 Main Street", text(event, R.id.event_address1));
		assertEquals("Springfield, IL 62701", text(event, R.id.event_address2));
		assertEquals("Join us for worship, music and breakfast.", text(event, R.id.event_description));

		// A location is fetched first so the map link can carry a start point.
		LocationUtils.getInstance().updateLocation();
		Host.tap("Show on map");
		assertEquals(Intent.ACTION_VIEW, lastSent().getAction());
		// The start point is the device location to six decimals. The destination joins both
		// address lines, form-encoded with plus signs for spaces and %2C for the comma, followed
		// by the event's coordinates.
		assertEquals("http://maps.google.com/maps?saddr=39.800000,-89.640000&daddr=12+Main+Street+Springfield%2C+IL+62701@39.781700,-89.650100", lastSent().getDataString());
		Host.tap("(555) 123-4567");
		assertEquals(Intent.ACTION_DIAL, lastSent().getAction());
		// The dial intent keeps only the digits of the shown number.
		assertEquals("tel:5551234567", lastSent().getDataString());
		Host.tap("Email");
		Intent mail = lastSent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, lastSent().getAction());
		assertArrayEquals(new String[] { "events@grace.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Host.tap("Sign up");
		assertTrue(Host.current() instanceof FragmentHostActivity);
		assertEquals("http://social.apphost.example/signup.html", Host.current().getIntent().getDataString());

		// Two backs close the sign-up screen and the event, returning to the list.
		back();
		back();
		Activity phoneOnly = open("Prayer evening");
		assertEquals("555 987 6543", text(phoneOnly, R.id.event_phone));
		// An event with only a phone hides the address, sign-up, email, contact and sharing
		// sections.
		for (int id : new int[] { R.id.event_address, R.id.event_signup, R.id.event_email, R.id.event_contact, R.id.event_sharing })
			assertEquals(View.GONE, phoneOnly.findViewById(id).getVisibility());
		Host.tap("555 987 6543");
		assertEquals("tel:5559876543", lastSent().getDataString());
	}

	@Test
	public void eventDetailComesBackWhenThePhoneRestoresTheAppsProcess() {
		Activity event = open("Events and sharing", "Easter service");
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(event, state);

		// The saved Bundle and the same intent rebuild a new FragmentHostActivity as a process
		// restore would. Settle runs before the title is read.
		Activity restored = Robolectric.buildActivity(FragmentHostActivity.class, event.getIntent()).setup(state).get();
		Host.settle();
		assertEquals("Easter service", text(restored, R.id.event_title));
	}

	@Test
	public void shareRowsShowTheButtonsThatHaveDataAndMailOrBuy() {
		Activity event = open("Events and sharing", "Easter service");
		View row = event.findViewById(R.id.event_sharing);
		assertEquals(View.VISIBLE, row.findViewById(R.id.twitter).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.facebook).getVisibility());
		// This event has Twitter and Facebook data but nothing to buy.
		assertEquals(View.GONE, row.findViewById(R.id.buy).getVisibility());
		row.findViewById(R.id.email).performClick();
		Host.follow();
		Intent mail = lastSent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Easter service", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Join us on Sunday at 10:00.", mail.getStringExtra(Intent.EXTRA_TEXT));

		// One back suffices: the mail went outside and opened no screen.
		back();
		open("Sermon: Hope", "Buy");
		assertEquals("http://social.apphost.example/store/hope.html", Host.current().getIntent().getDataString());

		back();
		back();
		Activity photos = open("Photos");
		// The sharing row follows the photo shown. The first photo has Buy; on the second page,
		// email shows while Buy and Twitter are hidden.
		assertTrue(Host.labels(photos.findViewById(R.id.sharing), false).contains("[Buy]"));
		((android.support.v4.view.ViewPager) photos.findViewById(R.id.large_carousel)).setCurrentItem(1);
		Host.settle();
		assertEquals(View.VISIBLE, photos.findViewById(R.id.sharing).findViewById(R.id.email).getVisibility());
		assertEquals(View.GONE, photos.findViewById(R.id.sharing).findViewById(R.id.buy).getVisibility());
		assertEquals(View.GONE, photos.findViewById(R.id.sharing).findViewById(R.id.twitter).getVisibility());
	}

	@Test
	public void twitterSignsInTweetsTheDraftWithItsLinkAndSignsOut() {
		Activity login = open("Events and sharing", "Easter service", "Twitter", "username=jane", "password=wrong", "Log in");
		// A refused sign-in shows login_failed and clears the password. The dialog is dismissed so
		// the next taps reach the login screen.
		assertTrue(dialog().contains(login.getString(R.string.login_failed)));
		assertEquals("", text(login, R.id.password));
		ShadowDialog.getLatestDialog().dismiss();

		Activity tweet = open("password=secret", "Log in");
		assertTrue(tweet instanceof TwitterActivity);
		assertEquals("Hello, jane", text(tweet, R.id.hello));
		assertEquals("Easter service at Grace Church http://social.apphost.example/e/easter", text(tweet, R.id.text));
		// The counter shows what is left of 140. The draft is 69 characters (31 of text with its
		// trailing space, 38 of link), and 140 - 69 = 71.
		assertEquals("71", text(tweet, R.id.count));
		Host.tap("Tweet");
		assertEquals("[jane: Easter service at Grace Church http://social.apphost.example/e/easter]", Host.server.tweets.toString());
		assertEquals(tweet.getString(R.string.twitter_status_updated), ShadowToast.getTextOfLatestToast());
		// A sent tweet shows the status-updated toast and closes the tweet screen.
		assertTrue(tweet.isFinishing());

		Host.tap("Twitter");
		// While signed in, Twitter opens the tweet screen directly; after Log out it shows the
		// login form again.
		assertTrue(Host.current().findViewById(R.id.hello) != null);
		Host.tap("Log out");
		Host.tap("Twitter");
		assertTrue(Host.current().findViewById(R.id.login_button) != null);
	}

	@Test
	public void twitterSignInAnswerGivesAnEmptyValueAsEmpty() throws Exception {
		HttpResponse answer = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		// The token secret has nothing between its = and the next &.
		answer.setEntity(new StringEntity("oauth_token=t1&oauth_token_secret=&screen_name=jane"));
		HttpResponseData data = ReflectionHelpers.callConstructor(HttpResponseData.class, ClassParameter.from(HttpResponse.class, answer));

		assertEquals("", data.getParam("oauth_token_secret"));
		assertEquals("jane", data.getParam("screen_name"));
	}

	@Test
	public void tweetCounterTurnsRedPast140AndARefusedTweetSaysSo() {
		Activity tweet = open("Events and sharing", "Easter service", "Twitter", "username=jane", "password=secret", "Log in");
		// The first tweet goes through, so the same text sent again below is refused and the
		// server keeps one tweet.
		Host.tap("Tweet");
		tweet = open("Twitter");
		TextView count = tweet.findViewById(R.id.count);
		assertEquals(tweet.getResources().getColor(R.color.white), count.getCurrentTextColor());
		((TextView) tweet.findViewById(R.id.text)).setText(new String(new char[150]).replace('\0', 'x'));
		// 150 characters leave 140 - 150 = -10, and below zero the counter turns from white to
		// error red.
		assertEquals("-10", count.getText().toString());
		assertEquals(tweet.getResources().getColor(R.color.error_red), count.getCurrentTextColor());

		((TextView) tweet.findViewById(R.id.text)).setText("Easter service at Grace Church http://social.apphost.example/e/easter");
		Host.tap("Tweet");
		// The refusal shows twitter_failed in a dialog and the tweet screen stays open.
		assertTrue(dialog().contains(tweet.getString(R.string.twitter_failed)));
		assertFalse(tweet.isFinishing());
		assertEquals(1, Host.server.tweets.size());
	}

	@Test
	public void facebookGreetsByNamePostsClosesRefusesADuplicateAndSignsOut() {
		Activity post = open("Events and sharing", "Easter service", "Facebook");
		assertTrue(post instanceof FacebookActivity);
		assertEquals("Hello, Jane Doe", text(post, R.id.title));
		assertEquals("Come to our Easter service!", text(post, R.id.text));
		View success = post.findViewById(R.id.success_text_container);
		Host.tap("Post");
		assertEquals("[1: Come to our Easter service!]", Host.server.facebookPosts.toString());
		assertEquals(View.VISIBLE, success.getVisibility());
		// Three seconds of looper time after the success message, the post screen closes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.follow();
		assertTrue(post.isFinishing());

		// Posting the same text again is refused with the failure toast, and the success message
		// stays hidden.
		post = open("Facebook", "Post");
		assertEquals(post.getString(R.string.facebook_failed_instructions), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, post.findViewById(R.id.success_text_container).getVisibility());

		Host.tap("Log out");
		// Log out invalidates the session and closes the post screen.
		assertFalse(FacebookSessionManager.getInstance().getSession().isSessionValid());
		assertTrue(post.isFinishing());
	}
}
