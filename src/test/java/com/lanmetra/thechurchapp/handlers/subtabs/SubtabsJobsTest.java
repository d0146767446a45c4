/*
 * Robolectric tests of the subtabs screen: one reaches the Media tab from the splash activity, the
 * other opens a five-tab subtabs feed through TableJobsTest.open. Host.start runs before each
 * test. The helper subtabs finds the screen's SubtabsFragment, and content reads the labels under
 * its tab content container, so each test can check which subtab's content is showing after a tap.
 */
package com.lanmetra.thechurchapp.handlers.subtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.ErrorFragment;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.table.TableJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubtabsJobsTest {

	@Before
	public void startHost() throws Exception {
		Host.start();
	}

	static SubtabsFragment subtabs(Activity activity) {
		// Only the activity's top-level support fragments are searched, and the cast fails with
		// ClassCastException if the activity is not a FragmentActivity.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
			if (fragment instanceof SubtabsFragment)
				return (SubtabsFragment) fragment;
		throw new AssertionError("no subtabs");
	}

	static List<String> content(SubtabsFragment subtabs) {
		// The chosen subtab's content fragment is placed in R.id.realtabcontent, so tab titles in
		// the widget are not counted.
		return Host.labels(subtabs.contentView.findViewById(R.id.realtabcontent), false);
	}

	@Test
	public void mediaTabShowsItsSubtabsEachLoadedWhenChosen() {
		Activity main = Host.launch(SplashActivity.class);
		Host.tap("Media");
		SubtabsFragment subtabs = subtabs(main);
		assertEquals(4, subtabs.tabHost.getTabWidget().getTabCount());
		assertTrue(content(subtabs).contains("Welcome"));
		// Entry 2 is the third tab, which the test expects to be Featured; its handler must not
		// have loaded before that tab is chosen.
		NavigationHandler featured = ((HandlerHolder) ((SubtabsHandler) subtabs.handler).tabs.get(2)).resolveHandler();
		assertFalse(featured.isLoadComplete());

		Host.tap("Featured");
		assertTrue(featured.isLoadComplete());
		assertTrue(content(subtabs).contains("Our story"));
		// "Welcome" being gone shows that the first tab's content was replaced, not added to.
		assertFalse(content(subtabs).contains("Welcome"));

		Host.tap("Photos");
		assertTrue(content(subtabs).contains("Choir on Easter morning"));
	}

	@Test
	public void onlyFourSubtabsShowAndOneWithAnUnknownHandlerShowsTheErrorScreen() {
		SubtabsFragment subtabs = subtabs(TableJobsTest.open("subtabs", TableJobsTest.FEEDS + "subtabs-five.xml"));
		TabHost host = subtabs.tabHost;
		assertEquals(5, ((SubtabsHandler) subtabs.handler).tabs.size());
		// The handler keeps all five tabs from the feed, but only four appear in the tab widget.
		assertEquals(4, host.getTabWidget().getTabCount());

		Host.tap("Broken");
		// The tapped "Broken" tab, at index 1, becomes current, and its content is the error
		// screen.
		assertEquals(1, host.getCurrentTab());
		assertTrue(subtabs.getChildFragmentManager().findFragmentById(R.id.realtabcontent) instanceof ErrorFragment);
	}
}
