/*
 * Singleton client for the setup and structure endpoints that tries up to three hosts in turn.
 * Each request builds its URL, or picks a matching offline file, and starts a FileDownloadTask. A
 * listener object then routes the result back into the handle methods here. On success they parse
 * constants and reset the retry state; on failure they advance the host and reissue the request
 * until every host has been tried. Constants from the last parsed response live in one shared map.
 * That map feeds the session header and getPushTokenUrl, and structure URLs are only wrapped once
 * a response has supplied wrapper_url.
 */
package com.lanmetra.thechurchapp.api;

import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppInstance;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ConnectionUtils;
import com.lanmetra.util.download.FileDownloadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	// fields
	private static final String apiVersion = "2.5.1";
	private static final String SPLASH_APP_KEY = "YOUR_APP_KEY";
	/**
	 * Host prefixes, tried in order. buildSetupUrl picks one by hostIndex, and the array length
	 * caps the attempts per request at three.
	 */
	private static final String[] hosts = { "api", "api1", "api2" };
	private static final String SIGNATURE_KEY = "YOUR_API_KEY";
	private static SimpleDateFormat dateFormat;

	private static ApiClient instance = null;
	/**
	 * Retry state shared by every request: the current host index, the failures since the last
	 * success, and whether all hosts have failed.
	 */
	private int hostIndex = 0;
	private int attemptCount = 0;
	private Boolean hostsExhausted;
	/**
	 * Holds the last parsed constants as string keys and values. It stays empty until a setup or
	 * app-utility response is parsed.
	 */
	private HashMap constants;

	static {
		// The pattern gives second precision with a numeric zone offset. The constructor sets the
		// zone to UTC, so timestamps end in +0000.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	}

	// constructors
	private ApiClient() {
		// Starts at the first host with no failures recorded. The static formatter gets its UTC
		// zone here.
		resetState();
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		constants = new HashMap();

		Log.d("AppApi", "android.os.Build.DEVICE: " + android.os.Build.DEVICE);
		Log.d("AppApi", "android.os.Build.MANUFACTURER: " + android.os.Build.MANUFACTURER);
		Log.d("AppApi", "android.os.Build.MODEL: " + android.os.Build.MODEL);
		Log.d("AppApi", "android.os.Build.PRODUCT: " + android.os.Build.PRODUCT);
		Log.d("AppApi", "android.os.Build.BRAND: " + android.os.Build.BRAND);
		Log.d("AppApi", "android.os.Build.DISPLAY: " + android.os.Build.DISPLAY);
		Log.d("AppApi", "android.os.Build.VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE);

	}

	// methods
	public static ApiClient getInstance() {
		// Created on the first call and reused afterwards, so retry state and constants persist
		// across requests.
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * The result goes through SetupCallback to handleSetupResponse, or to handleSetupFailure,
	 * which calls back here to rebuild the URL for the next host.
	 */
	public void requestSetup(final StringCallback callback) {

		String url = getSetupUrl();
		Log.d("AppApi", "Making API setup call: " + url);

		new FileDownloadTask(new SetupCallback(this, this, callback)).start(url);
	}

	/**
	 * Unlike setup and structure requests, a failed download here goes straight to the caller with
	 * no host retry.
	 */
	public void requestAppInfo(final String appKey, final AppInfoCallback callback) {

		String url = buildSetupUrl(appKey);
		new FileDownloadTask(new AppInfoRequestCallback(this, this, appKey, callback)).start(url);
	}

	public void requestStructure(String structureUrl, String appKey, final StructureCallback callback) {
		if (structureUrl == null || structureUrl.equals("")) {
			// An empty URL is fed into the retry path. With three hosts it recurses twice,
			// advancing the host each time, and the third failure reaches callback.onFailure
			// without any download being started.
			handleStructureFailure(new Exception("Structure URL cannot be empty!"), structureUrl, appKey, callback);
		} else {
			String requestUrl = buildStructureUrl(structureUrl, appKey);
			Log.d("AppApi", "Making API structure call: " + requestUrl);
			// The callback keeps the unbuilt URL, so a retry builds it afresh.
			new FileDownloadTask(new StructureRequestCallback(this, this, callback, structureUrl, appKey)).start(requestUrl);
		}
	}

	public String getPushTokenUrl() {
		String url = null;
		// Only the exact value "1" turns the feature on. Before any setup the map is empty, so
		// this returns null.
		if ("1".equals(constants.get("feature_notifications"))) {
			url = (String) constants.get("push_token_url");
		}
		return url;
	}

	// private methods
	private void resetState() {
		// Called after every successful response, so the next request starts again from the first
		// host with a full set of attempts.
		attemptCount = 0;
		hostIndex = 0;
		hostsExhausted = false;
	}

	/**
	 * Counts one failure and moves to the next host. With three hosts, the first failure gives
	 * attemptCount 1 and hostIndex 1, the second gives 2 and 2, and the third reaches 3 and sets
	 * hostsExhausted.
	 */
	private void advanceHost() {
		int hostCount = hosts.length;
		if (hostCount <= ++attemptCount) {
			hostsExhausted = true;
		} else {
			hostIndex = (hostIndex + 1) % hostCount;
		}
	}

	private String getSetupUrl() {
		// A setup file found under the offline path takes priority over the network.
		String setupUrl = findOfflineSetupFile();
		if (setupUrl == null) {
			setupUrl = buildSetupUrl(SPLASH_APP_KEY);
		}
		return setupUrl;
	}

	/**
	 * Throws JSONException when the constants object or its structure_url entry is missing, and
	 * leaves the map untouched.
	 */
	private String parseStructureUrl(String someJson) throws JSONException {
		JSONObject results = new JSONObject(someJson);
		JSONObject apiConstants = results.getJSONObject("constants");
		return apiConstants.getString("structure_url");
	}

	private void parseConstants(String someJson) throws JSONException {
		JSONObject results = new JSONObject(someJson);
		JSONObject apiConstants = results.getJSONObject("constants");
		if (apiConstants != null && constants != null) {
			storeConstants(apiConstants);
		}
	}

	/**
	 * Retries by calling requestSetup, which rebuilds the URL from the advanced hostIndex. The
	 * caller hears of the failure, with the latest exception, only after the last host fails.
	 */
	void handleSetupFailure(Exception ex, final StringCallback callback) {
		advanceHost();
		if (!hostsExhausted) {
			requestSetup(callback);
		} else {
			callback.onFailure(ex);
		}
	}

	final void handleStructureFailure(Exception ex, String structureUrl, String appKey, final StructureCallback callback) {
		Log.d("AppApi", "Structure failed to download: " + structureUrl + " ERROR: " + ex.toString());
		advanceHost();
		if (!hostsExhausted) {
			requestStructure(structureUrl, appKey, callback);
		} else {
			callback.onFailure(ex);
		}
	}

	void handleSetupResponse(String json, final StringCallback callback) {
		try {
			// The reset happens before parsing, so the retry state is cleared even when the JSON
			// turns out to be invalid.
			resetState();
			parseConstants(json);
			// The session id becomes a default header, so later connections carry it.
			if (constants.containsKey("sessionid")) {
				ConnectionUtils.addDefaultHeader(new BasicHeader("sap-session-id", (String) constants.get("sessionid")));
			}
			callback.onSuccess((String) constants.get("structure_url"));
		} catch (JSONException ex) {
			callback.onFailure(ex);
		}
	}

	void handleStructureResponse(String json, final StructureCallback callback) {
		Log.d("AppApi", "Structure downloaded: " + "\n" + json);
		resetState();
		callback.onSuccess(json);
	}

	/**
	 * App-utility builds replace the shared constants with this response. Other builds only read
	 * structure_url, so the session check below sees whatever constants an earlier setup left.
	 */
	void handleAppInfoResponse(String json, final String appKey, final AppInfoCallback callback) {
		String structureUrl = null;
		try {
			if (isAppUtilityBuild()) {
				parseConstants(json);
				structureUrl = (String) constants.get("structure_url");
			} else {
				structureUrl = parseStructureUrl(json);
			}
		} catch (JSONException ex) {
			Log.e("AppApi", "ERROR: parsing App Info: " + ex.toString());
		}
		// A parse error leaves structureUrl null, so it surfaces as this generic failure rather
		// than as the JSONException.
		if (structureUrl == null || structureUrl.equals("")) {
			callback.onFailure(new Exception("Failed to parse App Info for App Key: " + appKey));
		} else {
			if (constants.containsKey("sessionid")) {
				ConnectionUtils.addDefaultHeader(new BasicHeader("sap-session-id", (String) constants.get("sessionid")));
			}
			callback.onSuccess(structureUrl, appKey);
		}
	}

	/**
	 * Returns the joined path only when that file exists. Null tells getSetupUrl to build a
	 * network URL instead.
	 */
	private String findOfflineSetupFile() {
		String path = null;
		if (offlineFilePath() != null && offlineSetupFile() != null) {
			path = String.format("%s/%s", offlineFilePath(), offlineSetupFile());
			Log.d("AppApi", "Checking to see if offline setup file exists: " + path);
			if (!AppStorage.fileExists(path))
				path = null;
		}
		return path;
	}

	private String findOfflineFile(String url) {
		String path = null;
		if (offlineFilePath() != null) {
			path = String.format("%s/%s", offlineFilePath(), url);
			if (!AppStorage.fileExists(path))
				path = null;
		}
		return path;
	}

	private static Boolean isAppUtilityBuild() { return ("apputility".equals(SPLASH_APP_KEY)); }

	private String offlineFilePath() { return "${app.offlineFilePath}"; }

	private String offlineSetupFile() { return "${app.offlineSetupFile}"; }

	private String appendReferrerKey(String url) {
		// append the referrer key param
		AppInstance appInstance = AppInstance.getCurrentInstance();
		// Rewrites the URL only for the app-utility build or when the current instance has a
		// different key. String.replace swaps every occurrence of the splash key, in the path and
		// in the appkey and key parameters alike, and the splash key is then added as referrerkey.
		// A URL that already has a query gets "&", one without gets "?".
		if (isAppUtilityBuild() || (appInstance != null && !appInstance.getAppKey().equals(SPLASH_APP_KEY))) {
			// Replace the main app key in the base url with the real app key
			url = url.replace(SPLASH_APP_KEY, appInstance.getAppKey());
			String separator = url.contains("?") ? "&" : "?";
			url = String.format("%s%sreferrerkey=%s", url, separator, SPLASH_APP_KEY);
		}
		return url;
	}

	private String currentTimestamp() {
		Date now = AppUtils.now();
		return dateFormat.format(now);
	}

	/**
	 * Replaces the constants rather than merging them: the map is cleared first, so keys missing
	 * from the new response are dropped. The structure_url check runs after the copy, so when it
	 * throws, the map already holds the new constants.
	 */
	private void storeConstants(JSONObject apiConstants) throws JSONException {
		// clearing previous contents
		constants.clear();

		@SuppressWarnings("unchecked")
		Iterator<String> keys = apiConstants.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String val = apiConstants.getString(key);
			constants.put(key, val);
		}

		// check for structure url
		if (!constants.containsKey("structure_url")) {
			throw new JSONException("Setup result does not contain structure_url");
		}
	}

	private String buildStructureUrl(String structureUrl, String appKey) {

		String offlinePath = findOfflineFile(structureUrl);
		if (offlinePath == null) {
			// Without a wrapper_url constant, the raw URL is returned as it is and skips the
			// referrer-key step below.
			if (constants.get("wrapper_url") == null) {
				return structureUrl;
			}
			// Wraps the target URL. The real URL and the handler app key are URL-encoded as
			// destination and handler, next to the device, version, install id, signature key, OS
			// release and a UTC timestamp.
			structureUrl = String.format("%s?destination=%s&device=%s&v=android_tca_%s&uid=%s&appkey=%s&key=%s_%s&os_v=%s&date=%s&handler=%s",
					constants.get("wrapper_url"), urlEncode(structureUrl), android.os.Build.PRODUCT, apiVersion, AppUtils.getInstallId(), SPLASH_APP_KEY,
					SIGNATURE_KEY, SPLASH_APP_KEY, android.os.Build.VERSION.RELEASE, currentTimestamp(), urlEncode(appKey));

		} else {
			// An existing offline copy replaces the remote URL entirely, but it still passes
			// through appendReferrerKey.
			structureUrl = offlinePath;
		}

		structureUrl = appendReferrerKey(structureUrl);
		return structureUrl;
	}

	private String buildSetupUrl(String appKey) {
		// The host prefix comes from hostIndex, so a retry after advanceHost targets the next
		// host. A fresh timestamp is taken on every build.
		String setupUrl = String.format("http://%s.apphost.example/apps/%s/setup?device=%s&v=android_tca_%s&uid=%s&launches=%d&appkey=%s&key=%s_%s&os_v=%s&date=%s",
				hosts[hostIndex], appKey, android.os.Build.PRODUCT, apiVersion, AppUtils.getInstallId(), TheChurchApp.getLaunchCount(), appKey, SIGNATURE_KEY,
				appKey, android.os.Build.VERSION.RELEASE, currentTimestamp());
		setupUrl = appendReferrerKey(setupUrl);
		return setupUrl;
	}

	/**
	 * On an encoding error the input comes back unchanged.
	 */
	private String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException exception) {
			// fail silently
		}
		return url;
	}
}
