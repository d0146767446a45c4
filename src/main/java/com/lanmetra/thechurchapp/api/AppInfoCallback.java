/*
 * Receives the outcome of an app-info request: the structure URL and app key, or the failure.
 */
package com.lanmetra.thechurchapp.api;

public interface AppInfoCallback {

	public void onSuccess(String structureUrl, String appKey);
	public void onFailure(Exception ex);
	
}
