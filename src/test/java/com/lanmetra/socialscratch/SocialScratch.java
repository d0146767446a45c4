package com.lanmetra.socialscratch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;

// temporary check by the social helper; deleted after use
@RunWith(RobolectricTestRunner.class)
public class SocialScratch {
	static final String EVENT = "<data><content><title>Fall Picnic</title><date>Sat</date><description>Bring a dish.</description>"
			+ "<location><name>Park</name><firstline>1 Main</firstline><secondline>Town</secondline><latitude>40</latitude><longitude>-90</longitude></location>"
			+ "<sharing><twitter><url>http://x.example/p</url><post>Join us</post></twitter><facebook><post>FB join</post></facebook>"
			+ "<email><subject>Picnic</subject><body>Come</body></email></sharing></content></data>";
	static Method show;
	static final String LOC = "<locations><title>Our Campuses</title><location><name>Main Campus</name><address><line>100 Church St</line><line>Springfield</line></address>"
			+ "<latitude>39.7817</latitude><longitude>-89.6501</longitude><servicetimes>Sundays 9</servicetimes><otherfields><field><name>Pastor</name><value>Rev. Smith</value></field></otherfields></location>"
			+ "<location><name>North Campus</name><address><line>9 Elm Rd</line></address><latitude>40.2</latitude><longitude>-89.6</longitude></location></locations>";

	static void step() throws Exception {
		Host.settle();
		Intent next;
		while ((next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) { System.out.println("outside " + next); continue; }
			android.os.Parcel p = android.os.Parcel.obtain();
			next.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(p);
			copy.setExtrasClassLoader(SocialScratch.class.getClassLoader());
			System.out.println("starting " + copy.getComponent().getShortClassName());
			show.invoke(null, Robolectric.buildActivity((Class<? extends Activity>) Class.forName(copy.getComponent().getClassName()), copy).setup());
			Host.settle();
		}
		while (Host.current().isFinishing()) {
			java.lang.reflect.Field f = Host.class.getDeclaredField("shown"); f.setAccessible(true);
			((java.util.Deque<?>) f.get(null)).pop();
		}
		System.out.println("  = " + Host.current().getClass().getSimpleName() + " " + Host.labels(Host.current().findViewById(android.R.id.content), false));
	}

	static void click(int id) throws Exception {
		System.out.println("> click " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
		Host.current().findViewById(id).performClick();
		step();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Host.start();
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			System.out.println("SERVER " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body + " auth=" + ex.getRequestHeaders().getFirst("Authorization"));
			String path = ex.getRequestURI().getPath();
			String out = null;
			if (path.equals("/event.xml")) out = EVENT;
			else if (path.equals("/oauth/access_token") && body.contains("x_auth_password=pw")) out = "oauth_token=T1&oauth_token_secret=S1&user_id=1&screen_name=jane";
			else if (path.equals("/1.1/statuses/update.json")) out = "{\"id\":5}";
			else if (path.equals("/locations.xml")) out = LOC;
			else if (path.equals("/auth.xml")) out = "<data><authservice>http://auth.example/login</authservice><handler>eventDetail</handler><link>http://events.example/event.xml</link></data>";
			else if (path.equals("/login")) out = ex.getRequestURI().getQuery().contains("hashedPassword=" + com.lanmetra.util.hash.HashGenerator.sha1OfText("pw")) ? "<data><result>accepted</result></data>" : "<data><result>rejected with fix</result><message>Expired.</message><fixurl>http://auth.example/renew</fixurl></data>";
			else if (path.equals("/me")) out = "{\"id\":\"1\",\"name\":\"Jane Doe\"}";
			else if (path.equals("/me/feed")) out = "{\"id\":\"1_42\"}";
			byte[] b = out == null ? new byte[0] : out.getBytes("UTF-8");
			ex.sendResponseHeaders(out == null ? 401 : 200, b.length == 0 ? -1 : b.length);
			if (b.length > 0) { OutputStream o = ex.getResponseBody(); o.write(b); }
			ex.close();
		});
		s.start();
		System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
		System.setProperty("twitter.api.url", "http://127.0.0.1:" + s.getAddress().getPort());
		show = Host.class.getDeclaredMethod("show", org.robolectric.android.controller.ActivityController.class);
		show.setAccessible(true);

		android.location.Location here = new android.location.Location("gps"); here.setLatitude(39.78); here.setLongitude(-89.65); here.setTime(System.currentTimeMillis());
		android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		org.robolectric.Shadows.shadowOf(lm).setProviderEnabled("gps", true);
		org.robolectric.Shadows.shadowOf(lm).simulateLocation(here);
		show.invoke(null, Robolectric.buildActivity(FragmentHostActivity.class, NavigationHandler.create("locations", Uri.parse("http://loc.example/locations.xml")).createIntent(RuntimeEnvironment.getApplication())).setup());
		step();
		for (String t : new String[] {"Nearby", "Map", "Main Campus Springfield"}) { System.out.println("> tap " + t + " " + Host.tap(t)); step(); }
		show.invoke(null, Robolectric.buildActivity(FragmentHostActivity.class, NavigationHandler.create("authenticator", Uri.parse("http://auth.example/auth.xml")).createIntent(RuntimeEnvironment.getApplication())).setup());
		step();
		((android.widget.TextView) Host.current().findViewById(com.lanmetra.thechurchapp.R.id.username)).setText("jane");
		((android.widget.TextView) Host.current().findViewById(com.lanmetra.thechurchapp.R.id.password)).setText("bad");
		click(com.lanmetra.thechurchapp.R.id.sign_in_button);
		android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog " + org.robolectric.Shadows.shadowOf(dlg).getMessage());
		dlg.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		System.out.println("dialog showing " + dlg.isShowing());
		((android.widget.TextView) Host.current().findViewById(com.lanmetra.thechurchapp.R.id.password)).setText("pw");
		click(com.lanmetra.thechurchapp.R.id.sign_in_button);
		Intent intent = NavigationHandler.create("eventDetail", Uri.parse("http://events.example/event.xml")).createIntent(RuntimeEnvironment.getApplication());
		show.invoke(null, Robolectric.buildActivity(FragmentHostActivity.class, intent).setup());
		step();
		click(com.lanmetra.thechurchapp.R.id.email);
		click(com.lanmetra.thechurchapp.R.id.twitter);
		Activity login = Host.current();
		((android.widget.EditText) login.findViewById(com.lanmetra.thechurchapp.R.id.username)).setText("jane");
		((android.widget.EditText) login.findViewById(com.lanmetra.thechurchapp.R.id.password)).setText("bad");
		click(com.lanmetra.thechurchapp.R.id.login_button);
		System.out.println("dialog " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		((android.widget.EditText) login.findViewById(com.lanmetra.thechurchapp.R.id.password)).setText("pw");
		click(com.lanmetra.thechurchapp.R.id.login_button);
		System.out.println("count " + ((android.widget.TextView) Host.current().findViewById(com.lanmetra.thechurchapp.R.id.count)).getText());
		click(com.lanmetra.thechurchapp.R.id.tweet_button);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		click(com.lanmetra.thechurchapp.R.id.facebook);
		click(com.lanmetra.thechurchapp.R.id.post_button);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		step();
	}
}
