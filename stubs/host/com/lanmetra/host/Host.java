/*
 * Device time on the main thread does not run on by itself as on a phone: settle(), which
 * launch(), follow(), tap() and list scrolling call, moves it, so the app's delayed messages and
 * AsyncTask results reach it only then. The shown deque stands for the phone's back stack, its
 * head the activity in front.
 */
package com.lanmetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lanmetra.thechurchapp.ApplicationStructure;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayerService;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;
import com.lanmetra.util.AppInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the phone around the app under Robolectric. start() starts the server stand-in (once per JVM), points
 * the JVM's http proxy at it, mounts external storage, puts the phone in Springfield, IL (GPS), gives every
 * MediaPlayer data source media info (5 minutes long, its first frame shown and all of it buffered at once) and each
 * shown SurfaceView its surface, has five apps that take shared text, and registers the audio service's binder for
 * bindService (settle() hands it the app's startService calls). launch(), follow() and tap() move through the app as a person with a phone would; labels() and
 * tabs() read the screen.
 */
public final class Host {
	public static StandInServer server;
	/** Intents the app sent out of itself (browser, dialer, share sheet, ...). */
	public static final List<Intent> sentOutside = new ArrayList<Intent>();
	private static final Map<SurfaceHolder.Callback, View> surfaces = new WeakHashMap<SurfaceHolder.Callback, View>();
	/** The audio service as the phone runs it, and how many of the app's startService calls it was given. */
	public static ServiceController<AudioPlayerService> audio;
	private static int audioStarts;
	private static final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<ActivityController<? extends Activity>>();

	private Host() {
	}

	public static void start() throws Exception {
		if (server == null)
			server = new StandInServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("twitter.api.url", "http://127.0.0.1:" + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// Every source, whatever its file, gets this same 300000 ms (5 minute) length and a
			// 100 ms prepare delay, where a phone reads the length from the media itself.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300000, 100);
			info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			info.scheduleEventAtOffset(1, (player, shadow) -> {
				MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
				if (buffering != null)
					buffering.onBufferingUpdate(player, 100);
			});
			return info;
		});
		Application app = RuntimeEnvironment.getApplication();
		audio = Robolectric.buildService(AudioPlayerService.class).create();
		audioStarts = 0;
		// onBind gets null here and runs once, at start, before the app binds; a phone calls it
		// with the app's bind Intent when the app first binds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), audio.get().onBind(null));
		try { // the manifest targets SDK 22, so a phone grants what it asks for at install time
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		for (String name : new String[] {"Mail", "Messages", "Notes", "Chat", "Social"}) {
			ComponentName share = new ComponentName("example." + name.toLowerCase(), "example.Share");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(share).nonLocalizedLabel = name;
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
		}
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.80);
		here.setLongitude(-89.64);
		here.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shown.clear();
		sentOutside.clear();
		newProcess();
	}

	/** A new start of the app's process: the statics that the app fills (this JVM keeps them) begin empty. */
	public static void newProcess() {
		ApplicationStructure.getInstance().clearNavItems();
		ReflectionHelpers.setStaticField(AppInstance.class, "currentInstance", null);
		ReflectionHelpers.setStaticField(AudioPlayer.class, "instance", null);
		VideoHandler.setInstance(null);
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
		// A finished activity leaves the screen to the one below it, as the phone's back stack does.
		while (shown.size() > 1 && current().isFinishing()) {
			ActivityController<? extends Activity> done = shown.pop();
			if (!done.get().isDestroyed())
				done.pause().stop().destroy();
			if (!current().isFinishing()) {
				shown.peek().restart().resume();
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
			startAudioService();
			View screen = shown.isEmpty() ? null : current().getWindow().getDecorView();
			if (screen != null && screen.getWidth() > 0)
				screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
			if (screen != null)
				createSurfaces(screen);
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

	/** Delivers the app's startService calls for the audio service to it, as the phone does. */
	private static void startAudioService() {
		List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		for (; audioStarts < started.size(); audioStarts++)
			if (started.get(audioStarts).getComponent() != null
					&& AudioPlayerService.class.getName().equals(started.get(audioStarts).getComponent().getClassName()))
				audio.withIntent(started.get(audioStarts)).startCommand(0, audioStarts + 1);
	}

	/** Gives each shown SurfaceView's callbacks its surface once, as the phone's window does. */
	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView && view.isShown()) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
				// A callback hears surfaceCreated once per view and never surfaceDestroyed, even
				// after the view leaves the screen, where a phone destroys the surface then.
				if (surfaces.put(callback, view) != view) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			createSurfaces(((ViewGroup) view).getChildAt(i));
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
		// Only explicit intents naming this app's package open here; an implicit intent goes to
		// sentOutside even when one of the app's own activities would take it on a phone.
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
			return null;
		try {
			return Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * setup() has already created, started and resumed the new activity when this pauses the one
	 * before it; a phone pauses the old one first and stops it only after the new one resumes.
	 */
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

	/** Scrolls each shown list and scroll view, as a finger would, until a row shows the label; that view, or null. */
	private static View scrollTo(View root, String label) {
		if (root instanceof AbsListView && root.isShown()) {
			AbsListView list = (AbsListView) root;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				list.setSelection(i);
				settle();
				View found = collect(list, false, new ArrayList<String>(), label);
				if (found != null)
					return found;
			}
		}
		for (int y = 0; root instanceof ScrollView && root.isShown() && y <= ((ViewGroup) root).getChildAt(0).getHeight(); y += root.getHeight() / 2) {
			root.scrollTo(0, y);
			View found = collect(root, false, new ArrayList<String>(), label);
			if (found != null)
				return found;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = scrollTo(((ViewGroup) root).getChildAt(i), label);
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
	 * Taps the tab or the visible view (in a shown dialog or popup menu first) that shows the label, as a finger would (a list row
	 * by its list, else the nearest clickable view), then follows the app. False when nothing shows it. "field=text"
	 * types the text into the text field that shows the label "field" instead.
	 */
	public static boolean tap(String label) {
		Activity activity = current();
		View field = label.indexOf('=') > 0 ? collect(activity.getWindow().getDecorView(), false, new ArrayList<String>(), label.substring(0, label.indexOf('='))) : null;
		if (field instanceof EditText) {
			((EditText) field).setText(label.substring(label.indexOf('=') + 1));
			return true;
		}
		ActionBar bar = actionBar(activity);
		List<String> tabs = tabs(activity);
		if (tabs.contains(label)) {
			bar.selectTab(bar.getTabAt(tabs.indexOf(label)));
			follow();
			return true;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? collect(dialog.getWindow().getDecorView(), false, new ArrayList<String>(), label) : null;
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (view == null && popup != null && popup.isShowing())
			view = collect(popup.getContentView(), false, new ArrayList<String>(), label);
		if (view == null)
			view = collect(activity.getWindow().getDecorView(), false, new ArrayList<String>(), label);
		if (view == null)
			view = scrollTo(activity.getWindow().getDecorView(), label);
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
				if (view.hasOnClickListeners() || !view.isClickable())
					view.performClick();
				else // a button that reads its touches: a finger's down and up
					for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
						view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
				break;
			}
		}
		follow();
		return true;
	}
}
