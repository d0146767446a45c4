/*
 * Bridges a structure download back to ApiClient. On success the bytes are decoded with the
 * platform default charset and passed on unparsed. On failure the raw structure URL and app key
 * kept here go along, so handleStructureFailure can resend the request to the next host.
 */
package com.lanmetra.thechurchapp.api;

import com.lanmetra.util.download.DownloadListener;

class StructureRequestCallback extends DownloadListener {
	
	final ApiClient owner;
	final ApiClient apiClient;
	final StructureCallback callback;
	final String structureUrl;
	final String appKey;

	StructureRequestCallback(ApiClient owner, ApiClient apiClient, StructureCallback callback, String structureUrl, String appKey) {
		this.owner = owner;
		this.apiClient = apiClient;
		this.callback = callback;
		this.structureUrl = structureUrl;
		this.appKey = appKey;
	}

	@Override
	public void onSuccess(byte[] response) {
		apiClient.handleStructureResponse(new String(response), callback);
	}

	@Override
	public void onError(Exception ex) {
		apiClient.handleStructureFailure(ex, structureUrl, appKey, callback);
	}

}
