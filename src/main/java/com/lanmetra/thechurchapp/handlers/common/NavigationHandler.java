package com.lanmetra.thechurchapp.handlers.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanmetra.facebook.FacebookHandler;
import com.lanmetra.thechurchapp.AppException;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.ApiClient;
import com.lanmetra.thechurchapp.api.HandlerCallback;
import com.lanmetra.thechurchapp.api.StructureCallback;
import com.lanmetra.thechurchapp.handlers.appDetail.AppDetailHandler;
import com.lanmetra.thechurchapp.handlers.audio.AudioHandler;
import com.lanmetra.thechurchapp.handlers.authentication.AuthenticationHandler;
import com.lanmetra.thechurchapp.handlers.bible.BibleHandler;
import com.lanmetra.thechurchapp.handlers.browser.ExternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.browser.InternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.detail.MediaDetailHandler;
import com.lanmetra.thechurchapp.handlers.eventDetail.EventDetailHandler;
import com.lanmetra.thechurchapp.handlers.location.LocationsHandler;
import com.lanmetra.thechurchapp.handlers.more.MoreHandler;
import com.lanmetra.thechurchapp.handlers.pdf.PDFHandler;
import com.lanmetra.thechurchapp.handlers.rss.RssHandler;
import com.lanmetra.thechurchapp.handlers.sharing.TwitterHandler;
import com.lanmetra.thechurchapp.handlers.subtabs.SubtabsHandler;
import com.lanmetra.thechurchapp.handlers.table.CarouselTableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ConnectionUtils;
import com.lanmetra.util.ParseUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** 
 * Represents a destination in the navigation hierarchy. Contains logic to load and display data.
 * Also contains information such as handler type, title, modifier, extras and URL.
 */
public class NavigationHandler implements Parcelable, StructureCallback {

	/**
	 * Rebuilds handlers from the name and URI written by writeToParcel.
	 */
	public static final Creator CREATOR = new NavigationHandlerCreator();
		
	protected URL url;
	
	private String name;
	
	private String title;
	
	private Class handlerClass;

	private Context context;
	
	protected HandlerType handlerType;
	
	private String modifier;
	
	/**
	 * Values are turned into strings with toString when copied into the launch intent.
	 */
	private HashMap extras = new HashMap();
		
	protected LoadState loadState = LoadState.NOT_LOADED;

	protected Uri uri;
	
	/**
	 * Subclasses set their own handlerType. A plain NavigationHandler stays Undefined.
	 */
	protected NavigationHandler() {
		handlerType = HandlerType.Undefined;
	}
	
	/**
	 * Returns null for a null name or a name that matches no branch. A non-null URI is attached to
	 * the new handler.
	 */
	public static NavigationHandler create(String handlerName, Uri uri) {
		NavigationHandler handler = null;
		if (handlerName == null)
			return null;
		
		// Names are matched by substring and the first match wins, so a name that contains another
		// must be tested before it ("appDetail" before "detail"). A URI ending in .pdf picks the
		// PDF handler whatever the name.
		if (handlerName.contains("pdf") || isPdf(uri))
			handler = new PDFHandler();
		else if (handlerName.contains("subtabs"))
			handler = new SubtabsHandler();
		else if (handlerName.contains("grid"))
			handler = new TableHandler();
		else if (handlerName.contains("grouped"))
			handler = new TableHandler();
		else if (handlerName.contains("plain"))
			handler = new TableHandler();
		else if (handlerName.contains("carousel"))
			handler = new CarouselTableHandler();
		else if (handlerName.contains("table"))
			handler = new TableHandler();
		else if (handlerName.contains("authenticator"))
			handler = new AuthenticationHandler();
		else if (handlerName.contains("appDetail"))
			handler = new AppDetailHandler();
		else if (handlerName.contains("churchDetail"))
			handler = new AppDetailHandler();
		else if (handlerName.contains("detail"))
			handler = new MediaDetailHandler();
		else if (handlerName.contains("eventDetail"))
			handler = new EventDetailHandler();
		else if (handlerName.contains("internalBrowser"))
			handler = new InternalBrowserHandler();
		else if (handlerName.contains("externalBrowser"))
			handler = new ExternalBrowserHandler();
		else if (handlerName.contains("rss"))
			handler = new RssHandler();
		else if (handlerName.contains("atom"))
			handler = new RssHandler();
		else if (handlerName.contains("bible"))
			handler = new BibleHandler();
		else if (handlerName.contains("locations"))
			handler = new LocationsHandler();
		else if (handlerName.contains("more"))
			handler = new MoreHandler();
		else if (handlerName.contains("audio"))
			handler = new AudioHandler();
		else if (handlerName.contains("video"))
			handler = new VideoHandler();
		else if (handlerName.contains("rtsp"))
			handler = new VideoHandler();
		else if (handlerName.contains("twitter"))
			handler = new TwitterHandler();
		else if (handlerName.contains("facebook"))
			handler = new FacebookHandler();
		else if (handlerName.contains("nohandler"))
			handler = new NavigationHandler();
		
		if (handler != null) {
			// setName also sets the title, so a new handler's title is its trimmed name.
			handler.setName(handlerName);
			if (uri != null)
				handler.uri = uri;
		}
		
		return handler;
	}
	
	public static NavigationHandler createFromString(String handlerName, String url) {
		Uri uri = url != null ? Uri.parse(url) : null;
		return create(handlerName, uri);
	}
	
	public static NavigationHandler createFromUrl(String handlerName, URL url) {
		Uri uri = url != null ? Uri.parse(url.toExternalForm()) : null;
		return create(handlerName, uri);		
	}
		
	private void putExtras(Intent intent) {
		Set<Map.Entry> entries = extras.entrySet();
		Iterator<Map.Entry> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry current = iterator.next();
			// Keys and values are stored as strings by toString. A null key or value here throws.
			String key = current.getKey().toString();
			String value = current.getValue().toString();
			intent.putExtra(key, value);
		}
	}
	
	/**
	 * Starts the handler, or displays an error message if the handler is null.
	 * @param handler If the handler is found, it will be started. If the handler is null, an error is shown.
	 * @param context The context to use.
	 */
	private static void showHandler(NavigationHandler handler, Context context) {
		if (handler != null)
			handler.start(context);
		else
			AppUtils.showToast(context, context.getString(R.string.error_handler_content));	
	}
	
	/**
	 * Launches the specified handler.
	 * @param handlerName The tag used when logging an error.
	 * @param destination The destination handler to launch.
	 * @param context The context to use.
	 */
	public static void launchHandler(String handlerName, NavigationHandler destination, Context context) {
		try {
			// A destination needs both a name and a URI to start. Otherwise the user sees a toast
			// and the problem is logged under handlerName.
			if (destination != null && destination.getName() != null && destination.getUri() != null) {
				Intent intent = destination.createIntent(context);
				context.startActivity(intent);
			}
			else
				throw new AppException("Handler is null");
		}
		catch (AppException e) {
			AppUtils.showToast(context, context.getString(R.string.error_content_is_unavailable));
			Log.e(handlerName, e.toString());
		}
	}
	
	/**
	 * Creates and starts the navigation handler based on the providing url.
	 * @param handlerName The name for the handler (i.e. "table").
	 * @param url The url to be loaded.
	 * @param context An Android context.
	 */
	public static void launch(String handlerName, String url, Context context) {
		NavigationHandler handler = createFromString(handlerName, url);
		showHandler(handler, context);
	}
	
	/**
	 * Creates and starts the navigation handler based on the providing url.
	 * @param handlerName The name for the handler (i.e. "table").
	 * @param url The url to be loaded.
	 * @param context An Android context.
	 */
	public static void launchUrl(String handlerName, URL url, Context context) {
		NavigationHandler handler = createFromUrl(handlerName, url);
		showHandler(handler, context);
	}
	
	public static boolean isPdf(Uri uri) {
		// The extension must be exactly "pdf". A URI ending in "PDF" in upper case does not match.
		String ext = ConnectionUtils.getExtension(uri);
		return ext != null && ext.equals("pdf");
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// Only the name and URI (null when there is none) are written. readHandler rebuilds the
		// handler from these with create, so other fields are not kept across a parcel.
		dest.writeString(uri != null ? uri.toString() : null);
	}
	
	public static NavigationHandler readHandler(Parcel src) {
		NavigationHandler result = null;		
		String name = src.readString();
		String strUri = src.readString();
		Uri uri = strUri != null ? Uri.parse(strUri) : null;
		result = create(name, uri);
		// A name that create does not know comes back as a base handler, as copy makes it.
		if (result == null) {
			result = new NavigationHandler();
			result.name = name;
			result.uri = uri;
		}
		// Subclasses override readFromParcel to read anything written after the name and URI.
		result.readFromParcel(src);
		return result;
	}
	
	public void readFromParcel(Parcel src) {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public Intent createIntent(Context context) {		
		Intent intent = new Intent(context, FragmentHostActivity.class);
		// An empty title falls back to the name for the "handlerName" extra.
		if (title != null && title.length() > 0)
			intent.putExtra("handlerName", title); 
		else
			intent.putExtra("handlerName", name);
		
		intent.putExtra("handler", handlerType.name());
		intent.putExtra("modifier", modifier);
		
		// Find out what URI to use.
		Uri uri = getUri();
		// Non-empty URIs go through AppStorage.toLocalUri before launch. A null or empty URI is
		// passed as it is.
		if (uri != null && (!uri.equals(Uri.EMPTY)))
			uri = AppStorage.toLocalUri(uri);

		intent.setData(uri);
		
		// Add handler/extra specific data.
		putExtras(intent);
		
		return intent;
	}
	
	public HandlerFragment createFragment() {
		return null;
	}
	
	/**
	 * Sets the name for the handler (i.e. internal navigation name).
	 * @param value The name to set.
	 */
	public final void setName(String value) {
		name = value.trim();
		title = name;
	}
	
	public HandlerCallback getLoader() {
		return null;
	}
	
	@Override
	public void onFailure(Exception e) {
		e.printStackTrace();
		Log.e("NavigationHandler", "Structure Load Error: " + e.toString());
		loadState = LoadState.DOWNLOAD_FAILED;
		
		HandlerFragment fragment = createFragment();
		if (fragment != null) 
			fragment.showError();
	}

	@Override
	public void onSuccess(String content) {
		// The base class has no loader, so here a response changes nothing and loadState stays
		// DOWNLOADING.
		HandlerCallback callback = getLoader();
		if (callback != null) {
			try {
				callback.onHandlerReady(content, this);
			} catch (Exception e) {
				this.onFailure(e);
				return;
			}
		
			loadState = LoadState.DOWNLOAD_COMPLETE;
			HandlerFragment fragment = createFragment();
			if (fragment != null && fragment.getView() != null) 
				fragment.onLoaded();
		}
	}
		
	public void start(Context context) {
		Intent intent = createIntent(context);
		if (intent != null)
			context.startActivity(intent);
		else
			AppUtils.showToast(context, context.getString(R.string.error_content_is_unavailable));
	}
	
	/**
	 * Adds a value to the extras storages. Extras are name-value pairs that can be retrieved
	 * by the destination activity during launching.
	 * @param key The name for the extra parameter.
	 * @param value The extra parameter value.
	 */
	public void addExtra(String key, String value) {
		// Both arguments must be non-null because they are trimmed. Blank keys or values are
		// dropped, and a repeated key replaces the earlier value.
		key = key.trim();
		value = value.trim();
		if ("".equals(key) || "".equals(value))
			return;
		extras.put(key, value);
	}
		
	public boolean loadData() {
		Log.i("NavigationHandler:" + getName(), "loadData()");
		if (uri == null) {
			loadState = LoadState.DOWNLOAD_FAILED;
			return false;
		} else {
			loadUrl(uri.toString());
			return true;
		}
	}
	
	public boolean loadUrl(String url) {
		if (url == null) {
			loadState = LoadState.DOWNLOAD_FAILED;
			return false;
		} else if (loadState != LoadState.DOWNLOADING && loadState != LoadState.DOWNLOAD_COMPLETE) {
			HandlerFragment fragment = createFragment();
			if (fragment != null) 
				fragment.showLoading();
			
			loadState = LoadState.DOWNLOADING;
			ApiClient.getInstance().requestStructure(url, this.getName(), this);		
		}
		
		return true;
	}
	
	public NavigationHandler copy() {
		// create rebuilds the same subclass from the name. An unknown name falls back to a base
		// NavigationHandler that takes the name and URI directly.
		NavigationHandler copy = NavigationHandler.create(name, uri);
		if (copy == null) {
			copy = new NavigationHandler();
			copy.name = this.name;
			copy.uri = this.uri;
		}
		copy.handlerClass = this.handlerClass;
		copy.context = this.context;
		copy.handlerType = this.handlerType;
		copy.url = this.url;
		copy.modifier = this.modifier;
		copy.title = this.title;
		// Extras get a new map, so adding to the copy does not change the original. The context
		// and URL are shared.
		copy.extras = new HashMap(this.extras);
		return copy;
	}
	
	public void setUrl(String url) {
		try { 
			// An invalid or malformed string leaves the current url unchanged.
			if (ParseUtils.isValid(url))
				this.url = new URL(url);
		} catch (MalformedURLException e) {
			Log.e("NavigationHandler", e.toString());
		}
	}
	
	public void fallbackToExternalBrowser() {
		// Only InternalBrowser handlers change. Every other type is left alone.
		if (handlerType == HandlerType.InternalBrowser)
			this.handlerType = HandlerType.ExternalBrowser;
	}
	
	public Uri getUri() {
		return uri;
	}
	
	public String getName() {
		return name;
	}

	public boolean isLoadComplete() {
		return this.loadState == LoadState.DOWNLOAD_COMPLETE;
	}
	
	@Override
	public String toString() {
		// Returns the title, which may be null.
		return title;
	}
}
