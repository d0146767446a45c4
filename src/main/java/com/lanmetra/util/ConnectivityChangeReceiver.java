/*
 * Broadcast receiver that, for each broadcast, looks up the ConnectivityManager, queries the
 * active and mobile network info, and logs that a connectivity broadcast arrived.
 */
package com.lanmetra.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class ConnectivityChangeReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	 ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 connectivityManager.getActiveNetworkInfo();
	 connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
	 Logger.log("ConnectivityChange", "Broadcast received");
	}
}
