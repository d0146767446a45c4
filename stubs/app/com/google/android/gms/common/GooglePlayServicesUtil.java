// Stand-in for Google Play services' GooglePlayServicesUtil (a device service, not rebuilt): it
// answers that the services are present, and builds a plain dialog for an error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	/** The services are present and usable. */
	public static final int SUCCESS = 0;
	/** Error codes the user can mend by installing, updating or enabling the services. */
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SERVICE_DISABLED = 3;

	public static int isGooglePlayServicesAvailable(Context context) {
		return SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == SERVICE_DISABLED;
	}

	/**
	 * A dialog telling the user what to do about the error, or null for a code that is not an
	 * error the user can mend.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (!isUserRecoverableError(errorCode)) {
			return null;
		}
		String message = errorCode == SERVICE_MISSING ? "This app needs Google Play services, which are not installed."
				: errorCode == SERVICE_DISABLED ? "This app needs Google Play services, which are disabled."
				: "This app needs a newer version of Google Play services.";
		// The requestCode is ignored and the OK button only closes the dialog, while Google's
		// dialog offers a button that starts the install, update or enabling.
		return new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
