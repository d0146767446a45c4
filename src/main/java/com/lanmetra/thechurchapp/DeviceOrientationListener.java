/*
 * Maps raw device angles from OrientationEventListener onto one of four requested orientations. It
 * applies the result to the FragmentHostActivity instance only when it differs from the current
 * request, so repeated readings within one band do nothing.
 */
package com.lanmetra.thechurchapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

final class DeviceOrientationListener extends OrientationEventListener 
{
	DeviceOrientationListener(Context context, int rate) 
	{
		super(context, rate);
	}

	@Override
	public void onOrientationChanged(int iAngle) 
	{
		// Obtain current Activity's Orientation
		int iOrientation = FragmentHostActivity.getInstance().getRequestedOrientation();
		
		//portrait
		if(((342 < iAngle) && (iAngle < 360)) || (iAngle > 0 && iAngle < 18))
		{
			// Each band is 36 degrees wide, 18 either side of 0, 180, 270 and 90; for example 265
			// falls inside 252..288 and selects landscape. Angles between bands, exactly 0, or the
			// unknown value -1 keep the current request.
			iOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		// reverse portrait
		else if((162 < iAngle) && (iAngle < 198))
		{
			iOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		}
		// landscape
		else if((252 < iAngle) && (iAngle < 288))
		{
			iOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		// reverse landscape
		else if((72 < iAngle) && (iAngle < 108))
		{
			iOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}
		
		// Check if the current activity isn't null
		if (FragmentHostActivity.getInstance() != null && iOrientation != FragmentHostActivity.getInstance().getRequestedOrientation())
			FragmentHostActivity.getInstance().applyOrientation(iOrientation);
	}
}
