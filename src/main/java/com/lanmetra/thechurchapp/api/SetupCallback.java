/*
 * Bridges a setup download back to ApiClient. The body bytes are decoded with the platform default
 * charset and parsed by handleSetupResponse. Any error goes to handleSetupFailure, which may retry
 * on the next host.
 */
package com.lanmetra.thechurchapp.api;

import com.lanmetra.util.download.DownloadListener;

class SetupCallback extends DownloadListener {
	
	final ApiClient owner;
	final ApiClient apiClient;
	final StringCallback callback;

	SetupCallback(ApiClient owner, ApiClient apiClient, StringCallback callback) {
		this.owner = owner;
		this.apiClient = apiClient;
		this.callback = callback;
	}

	@Override
	public void onSuccess(byte[] response) {
		apiClient.handleSetupResponse(new String(response), callback);
	}

	@Override
	public void onError(Exception ex) {
		apiClient.handleSetupFailure(ex, callback);
	}

}
