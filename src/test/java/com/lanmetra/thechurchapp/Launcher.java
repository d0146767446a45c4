/*
 * Reads the taps property, launches SplashActivity through Host, then taps each entry in turn.
 * After the launch and each tap it prints what print gathers from the activity, its dialog and
 * popup, any new toast and any outgoing intents. print keeps state between calls, so each screen
 * shows only what is new since the last one.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.lanmetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start: mvn test -Dtest=Launcher [-Dtaps="tab or text;..."] starts SplashActivity as a phone would, against the
 * server stand-in, and prints each screen reached, the first and one after each tap. Its name is not a test's, so a
 * plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * The toast printed last, so a toast that is still the latest on the next screen is not
	 * printed again.
	 */
	private Toast lastToast;

	@Test
	public void start() throws Exception {
		Host.start();
		print(Host.launch(SplashActivity.class));
		// With no taps property the split gives one empty entry, which is skipped, so only the
		// first screen prints.
		for (String tap : System.getProperty("taps", "").split(";")) {
			if (tap.trim().isEmpty())
				continue;
			System.out.println("\n> tap " + tap.trim());
			// The run stops at the first tap that finds nothing to press.
			if (!Host.tap(tap.trim())) {
				System.out.println("nothing on the screen shows \"" + tap.trim() + "\"");
				break;
			}
			print(Host.current());
		}
	}

	private void print(Activity activity) {
		StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append('\n');
		ActionBar bar = Host.actionBar(activity);
		if (bar != null && bar.isShowing())
			out.append("title: ").append(bar.getTitle()).append('\n');
		List<String> tabs = Host.tabs(activity);
		// Tabs print on one line joined by " | ", with the selected one between asterisks.
		for (int i = 0; i < tabs.size(); i++)
			out.append(i == 0 ? "tabs: " : " | ").append(i == bar.getSelectedNavigationIndex() ? "*" + tabs.get(i) + "*" : tabs.get(i)).append(i == tabs.size() - 1 ? "\n" : "");
		for (String label : Host.labels(activity.findViewById(android.R.id.content), false))
			out.append("  ").append(label).append('\n');
		for (String label : Host.labels(activity.getWindow().getDecorView(), true))
			out.append("menu: ").append(label).append('\n');
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			out.append("dialog: ").append(Host.labels(dialog.getWindow().getDecorView(), false)).append('\n');
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing())
			out.append("popup: ").append(Host.labels(popup.getContentView(), false)).append('\n');
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast)
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		lastToast = ShadowToast.getLatestToast();
		// Intents are cleared once printed, so each screen lists only those sent since the last
		// print.
		for (Intent sent : Host.sentOutside)
			out.append("sent out of the app: ").append(sent).append('\n');
		Host.sentOutside.clear();
		System.out.print(out);
	}
}
