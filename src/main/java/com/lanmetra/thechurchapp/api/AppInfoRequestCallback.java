/*
 * Bridges an app-info download back to ApiClient. The body bytes are decoded with the platform
 * default charset and parsed by handleAppInfoResponse. Any error goes straight to the caller's
 * callback, with no host rotation or retry.
 */
package com.lanmetra.thechurchapp.api;

import com.lanmetra.util.download.DownloadListener;

class AppInfoRequestCallback extends DownloadListener {
	
	final ApiClient owner;
	final ApiClient apiClient;
	final String appKey;
	final AppInfoCallback callback;

	AppInfoRequestCallback(ApiClient owner, ApiClient apiClient, String appKey, AppInfoCallback callback) {
		this.owner = owner;
		this.apiClient = apiClient;
		this.appKey = appKey;
		this.callback = callback;
	}

	@Override
	public void onSuccess(byte[] response) {
		apiClient.handleAppInfoResponse(new String(response), appKey, callback);
	}

	@Override
	public void onError(Exception ex) {
		callback.onFailure(ex);
	}

}
