/*
 * Handler download progress; loadUrl starts no request while DOWNLOADING or DOWNLOAD_COMPLETE.
 */
package com.lanmetra.thechurchapp.handlers.common;

public enum LoadState {
	NOT_LOADED,
	DOWNLOADING,
	DOWNLOAD_COMPLETE,
	DOWNLOAD_FAILED
}
