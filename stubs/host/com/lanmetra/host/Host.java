package com.lanmetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the phone around the app under Robolectric. start() starts the server stand-in (once per JVM), points
 * the JVM's http proxy at it, gives every MediaPlayer data source media info (5 minutes long), and registers the audio
 * service's binder for bindService. launch(), follow() and tap() move through the app as a person with a phone would;
 * labels() and tabs() read the screen.
 */
public final class Host {
	public static StandInServer server;
	/** Intents the app sent out of itself (browser, dialer, share sheet, ...). */
	public static final List<Intent> sentOutside = new ArrayList<Intent>();
	private static final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<ActivityController<? extends Activity>>();

	private Host() {
	}

	public static void start() throws Exception {
		if (server == null)
			server = new StandInServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 100));
		Application app = RuntimeEnvironment.getApplication();
		AudioPlayerService audio = Robolectric.setupService(AudioPlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), audio.onBind(null));
		shown.clear();
		sentOutside.clear();
	}

	/** Starts an activity as the phone's launcher does, then follows the app. */
	public static Activity launch(Class<? extends Activity> type) {
		show(Robolectric.buildActivity(type).setup());
		return follow();
	}

	public static Activity current() {
		return shown.peek().get();
	}

	/** Lets time pass and the network calls end, then opens each activity the app started; returns the one in front. */
	public static Activity follow() {
		settle();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> type = activityOf(intent);
			if (type == null) {
				sentOutside.add(intent);
			} else {
				show(Robolectric.buildActivity(type, parcelled(intent)).setup());
				settle();
			}
		}
		return current();
	}

	/**
	 * Advances the main looper's clock in 100 ms steps until no AsyncTask runs and no delayed task (such as the splash
	 * delay) is due within 3.5 s, for 5 steps in a row; at most 30 s of device time. Each step draws the screen, as the
	 * phone's frames do, which moves scrolls and view animations on.
	 */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int step = 0, quiet = 0; step < 300 && quiet < 5; step++) {
			main.idleFor(Duration.ofMillis(100));
			View screen = shown.isEmpty() ? null : current().getWindow().getDecorView();
			if (screen != null && screen.getWidth() > 0)
				screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			long wait = main.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || (wait > 150 && wait <= 3500);
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/** The intent as the started activity receives it on a phone: written to a parcel and read back. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(Host.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	private static Class<? extends Activity> activityOf(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
			return null;
		try {
			return Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void show(ActivityController<? extends Activity> next) {
		ActivityController<? extends Activity> previous = shown.peek();
		if (previous != null) {
			previous.pause().stop();
			if (previous.get().isFinishing())
				previous.destroy();
		}
		shown.push(next);
	}

	public static ActionBar actionBar(Activity activity) {
		return activity instanceof SherlockFragmentActivity ? ((SherlockFragmentActivity) activity).getSupportActionBar() : null;
	}

	/** The action-bar tabs' texts, on one line each. */
	public static List<String> tabs(Activity activity) {
		List<String> result = new ArrayList<String>();
		ActionBar bar = actionBar(activity);
		for (int i = 0; bar != null && bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS && i < bar.getTabCount(); i++)
			result.add(String.valueOf(bar.getTabAt(i).getText()).replace('\n', ' '));
		return result;
	}

	/**
	 * The labels shown under root, in screen order: each visible text, and a clickable view's description or id name
	 * when it has no text; clickable ones in [brackets]. With menuOnly, only the action bar's menu items, outside the content.
	 */
	public static List<String> labels(View root, boolean menuOnly) {
		List<String> result = new ArrayList<String>();
		collect(root, menuOnly, result, null);
		return result;
	}

	private static View collect(View view, boolean menuOnly, List<String> labels, String wanted) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()) || (menuOnly && view.getId() == android.R.id.content))
			return null;
		String label = label(view);
		if (label != null && (!menuOnly || view.getClass().getSimpleName().equals("ActionMenuItemView"))) {
			if (label.equals(wanted) || label.equals("[" + wanted + "]"))
				return view;
			labels.add(label);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = collect(((ViewGroup) view).getChildAt(i), menuOnly, labels, wanted);
			if (found != null)
				return found;
		}
		return null;
	}

	private static String label(View view) {
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if ((text == null || text.length() == 0) && view.isClickable())
			text = view.getContentDescription();
		if ((text == null || text.length() == 0) && view.isClickable() && !(view instanceof ViewGroup) && view.getId() > 0) {
			try {
				text = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				text = null;
			}
		}
		if (text == null || text.toString().trim().length() == 0)
			return null;
		String label = text.toString().trim().replace('\n', ' ');
		return view.isClickable() ? "[" + label + "]" : label;
	}

	/**
	 * Taps the tab or the visible view (in a shown dialog first) that shows the label, as a finger would (a list row
	 * by its list, else the nearest clickable view), then follows the app. False when nothing shows it.
	 */
	public static boolean tap(String label) {
		Activity activity = current();
		ActionBar bar = actionBar(activity);
		List<String> tabs = tabs(activity);
		if (tabs.contains(label)) {
			bar.selectTab(bar.getTabAt(tabs.indexOf(label)));
			follow();
			return true;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? collect(dialog.getWindow().getDecorView(), false, new ArrayList<String>(), label) : null;
		if (view == null)
			view = collect(activity.getWindow().getDecorView(), false, new ArrayList<String>(), label);
		if (view == null)
			return false;
		for (; ; view = (View) view.getParent()) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				break;
			}
			if (view.isClickable() || !(view.getParent() instanceof View)) {
				view.performClick();
				break;
			}
		}
		follow();
		return true;
	}
}
