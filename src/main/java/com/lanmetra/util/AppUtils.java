/*
 * Static helpers used across the app. They launch the browser, dialer, email and error screens
 * through intents, and build labeled intents for share menus. They also manage the now-playing
 * menu icon, show toasts and alerts, and read app facts such as the version code and a per-install
 * random id. The now-playing methods share static state: addNowPlayingMenuItem remembers the
 * menu's context, and setNowPlayingIcon stores an icon and then invalidates that context's options
 * menu. Browser, dialer and email launches catch their exceptions, log them and show a toast.
 */
package com.lanmetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanmetra.thechurchapp.ClipboardActivity;
import com.lanmetra.thechurchapp.ErrorActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.audio.AudioLibrary;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AppUtils
{
	/**
	 * Set by setNowPlayingIcon. While it is null, the title_bar_now_playing drawable is used.
	 */
	private static Drawable nowPlayingIcon = null;
	/**
	 * Context from the last addNowPlayingMenuItem call. setNowPlayingIcon invalidates its options
	 * menu when it is a SherlockFragmentActivity.
	 */
	private static Context menuContext = null;
	
	public static Context getAppContext()
	{
		return TheChurchApp.getAppContext();
	}
	
	/**
	 * Resolves the intent to a single activity and wraps it with a label and icon for share
	 * choosers. Returns null when no installed activity handles it, so callers must check. The
	 * app's own package is the source package, so the icon id is looked up in this app's
	 * resources.
	 */
	public static LabeledIntent createLabeledIntent(Context context, Intent intent, String title, int icon)
	{
		LabeledIntent result = null;
		PackageManager packageManager = context.getPackageManager();
		ComponentName cn = intent.resolveActivity(packageManager);
		
		if (cn != null)
		{
			// Pinning the resolved component sends the intent straight to that activity.
			intent.setComponent(cn);
			intent.setData(intent.getData());
			result = new LabeledIntent(intent, context.getPackageName(), title, icon);
		}
		
		return result;
	}
	
	public static void addNowPlayingMenuItem(Menu menu, Context context)
	{
		menuContext = context;
		MenuItem nowPlayingMenuItem = menu.findItem(R.id.nowPlayingButton);
		
		// The item is added only when the menu lacks it, so repeated calls on one menu do not
		// duplicate it. The icon is refreshed either way.
		if (nowPlayingMenuItem == null)
		{
			nowPlayingMenuItem = menu.add(Menu.NONE, R.id.nowPlayingButton, Menu.NONE, R.string.nowplaying_button);
			nowPlayingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		applyNowPlayingIcon(nowPlayingMenuItem);
	}
	
	public static void setNowPlayingIcon(Drawable icon)
	{
		nowPlayingIcon = icon;
		
		// The stored icon reaches the menu item only through applyNowPlayingIcon, which runs from
		// addNowPlayingMenuItem during the rebuilt menu's setup.
		if (menuContext != null && menuContext instanceof com.actionbarsherlock.app.SherlockFragmentActivity)
		{
			((SherlockFragmentActivity)menuContext).supportInvalidateOptionsMenu();
		}
	}
	
	private static void applyNowPlayingIcon(MenuItem menuItem)
	{
		if (nowPlayingIcon != null)
		{
			menuItem.setIcon(nowPlayingIcon);
		}
		else
		{
			menuItem.setIcon(R.drawable.title_bar_now_playing);
		}
	}
	
	public static void showToast(Context context, String message)
	{
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showMessage(String message)
	{
		handleMessage(TheChurchApp.getAppContext(), message);
	}
	
	public static void handleMessage(Context context, String message)
	{
	}	
	
	public static void showAlert(Context context, String title, String message)
	{
		// No buttons are added, so the dialog is closed by back or by touching outside it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public static void openUrlString(Context context, String url)
	{
		URL urlObject = null;
		
		try
		{
			urlObject = new URL(url);
		}
		catch (MalformedURLException ex)
		{
			// A malformed string leaves urlObject null. openInBrowser then throws on it inside its
			// try block and shows the browser toast.
			Log.e("AppUtil", "Malformed URL", ex);
		}		
		
		openInBrowser(context, urlObject);
	}	
	
	/**
	 * Sends ACTION_VIEW for the URL to whichever app handles it. Any exception, such as having no
	 * browser (ActivityNotFoundException), is logged and shown as a toast.
	 */
	public static void openInBrowser(Context context, URL url)
	{		
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url.toExternalForm());
			intent.setData(uri);
			
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			showToast(context, "Could not launch browser");
			Log.e("AppUtil", "Intent calling external browser failed", ex);
		}		
	}
	
	public static Date now()
	{
		// currentTimeMillis derives its value from this Calendar reading.
		return Calendar.getInstance().getTime();
	}
	
	public static void showKeyboard(EditText editText, Context context)
	{
		// A null field is ignored. SHOW_IMPLICIT marks the request as one the user did not
		// directly ask for.
		if (editText != null)
		{
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void dialPhone(Context context, String phoneNumber)
	{
		// \D removes every non-digit, so "+1 (23) 456-78" becomes "12345678", and a leading plus
		// is dropped too. ACTION_DIAL only opens the dialer with the number filled in; it does not
		// place the call.
		phoneNumber = phoneNumber.replaceAll("\\D", "");
		
		try
		{
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			showToast(context, context.getString(R.string.error_cannot_place_call));
			Log.e("AppUtil", "Call failed to " + phoneNumber, ex);
		}		
	}
	
	public static long currentTimeMillis()
	{
		return now().getTime();
	}

	public static void sendEmail(Context context, String subject, String body)
	{
		// context must be an Activity, because it is cast before the chooser starts. A failed cast
		// lands in the catch and shows the toast. Subject and body are added only when they are
		// non-null.
		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			
			if (subject != null)
			{
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			
			if (body != null)
			{
				intent.putExtra(Intent.EXTRA_TEXT, body);
			}
			
			intent.setType("plain/text");
			
			// A chooser makes the user pick the mail app rather than going straight to a default
			// one.
			Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.email_chooser));
			((Activity) context).startActivity(chooserIntent);
		}
		catch (Exception ex)
		{
			showToast(context, "Could not launch email application");
			Log.e("AppUtil", "Could not send email", ex);
		}		
	}
	
	public static String getPackageName() 
	{
		return AppUtils.getAppContext().getPackageName();
	}

	/**
	 * Returns true only when isGooglePlayServicesAvailable reports 0. For a user-recoverable error
	 * it also shows the library's error dialog, with 9000 passed as the request code.
	 */
	public static boolean checkPlayServices(Activity activity)
	{
		boolean result = false;
		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode == 0) // 0 means the services are available
		{
			result = true;
		}
		else
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
			}
		}
		
		return result;		
	}

	/**
	 * Returns the version code as text, or "Unavailable" when the package lookup fails.
	 * PushRegistration compares this string with the one it saved to decide whether to register
	 * again.
	 */
	public static String getVersionCode()
	{
		PackageManager pm = getAppContext().getPackageManager();
		String packageName = getAppContext().getPackageName();
		int versionCode = 0;
		String versionCodeAsString = "Unavailable";

		try
		{
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
			versionCodeAsString = Integer.toString(versionCode);
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			Log.e("VersionCode", ex.toString());
		}

		return versionCodeAsString;
	}
	
	public static LabeledIntent createBrowserIntent(Context context, String url)
	{
		// Goes through NavigationHandler's "externalBrowser" route, then labels the result for a
		// share menu. Like createLabeledIntent, this can return null.
		Intent intent = NavigationHandler.createFromString("externalBrowser", url).createIntent(context);
		return createLabeledIntent(context, intent, "Open in browser", R.drawable.icon_shareaction_openinbrowser);
	}

	public static LabeledIntent createCopyLinkIntent(Context context, String url)
	{
		// The URL travels to ClipboardActivity in the textToCopy extra.
		Intent intent = new Intent(context, ClipboardActivity.class);
		intent.putExtra("textToCopy", url);
		
		return createLabeledIntent(context, intent, "Copy Link", R.drawable.icon_shareaction_copylink);
	}	
	
	public static void showOfflineError(Context context)
	{
		boolean isAppAvailable = AppStorage.isAvailable();
		boolean isOfflineAudioAvailable = AudioLibrary.hasCompletedDownload();
		
		Intent errorIntent = new Intent(context, ErrorActivity.class);
		// NO_HISTORY keeps the error screen out of the back stack, and CLEAR_TOP closes activities
		// above an ErrorActivity that is already running.
		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// If AppStorage.isAvailable() is true, only this flag (true) is sent. Otherwise, a
		// completed audio download gets the offline title, text and arrow image with the button
		// shown. With neither, the generic offline heading and message are used and the button is
		// hidden.
		errorIntent.putExtra("showNowPlayingButton", (isAppAvailable || isOfflineAudioAvailable));
		
		if (!isAppAvailable)
		{
			if (isOfflineAudioAvailable)
			{
				errorIntent.putExtra("errorBackgroundImage", R.drawable.arrow_offline);
				errorIntent.putExtra("errorTitleId", R.string.failure_offline_title);
				errorIntent.putExtra("errorTextId", R.string.failure_offline_text);
			}
			else
			{
				errorIntent.putExtra("errorTitleId", R.string.offline_heading);
				errorIntent.putExtra("errorTextId", R.string.offline_message);
			}			
		}
		
		context.startActivity(errorIntent);
	}	
	
	/**
	 * Returns a per-install id kept under app_install_uid. A stored value below 1, including the
	 * default 0 for a missing key, triggers a new random id. commit writes it synchronously, so
	 * later calls read the same id.
	 */
	public static String getInstallId()
	{
		SharedPreferences prefs = TheChurchApp.getPreferences();
		long uid = prefs.getLong("app_install_uid", 0);
		
		// If it's not available, generate and save one.
		if (uid < 1)
		{
			uid = generateRandomId();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("app_install_uid", uid);
			editor.commit();
		}
		
		return String.valueOf(uid);
	}	

	/**
	 * A result of 0 is returned this time but not kept: getInstallId treats it as missing and
	 * generates again on the next call.
	 */
	private static long generateRandomId()
	{
		Random r = new Random();
		
		// Absolute value of a random int.
		return Math.abs(r.nextInt());
	}
}
