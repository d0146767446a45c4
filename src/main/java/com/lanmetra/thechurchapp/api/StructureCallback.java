/*
 * Receives the raw structure body from a structure request, or the exception left after all
 * retries.
 */
package com.lanmetra.thechurchapp.api;

public interface StructureCallback {

	public void onSuccess(String result);
	public void onFailure(Exception ex);
	
}
