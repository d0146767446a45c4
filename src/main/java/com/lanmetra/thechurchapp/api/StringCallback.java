/*
 * Receives a single string result from an asynchronous request, or the exception that ended it.
 */
package com.lanmetra.thechurchapp.api;

public interface StringCallback {

	public void onSuccess(String result);
	public void onFailure(Exception ex);
	
}
