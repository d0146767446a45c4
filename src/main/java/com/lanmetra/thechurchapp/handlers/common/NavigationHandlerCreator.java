/*
 * Unparcels handlers by delegating to NavigationHandler.readHandler, which rebuilds the subclass
 * from the parcelled name and URI; the typed methods back the untyped Parcelable.Creator
 * overrides.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for NavigationHandler.
 */
final class NavigationHandlerCreator implements Parcelable.Creator {
	
	public NavigationHandler parseHandler(Parcel source) {
		return NavigationHandler.readHandler(source);
	}
	
	public NavigationHandler[] newHandlerArray(int size) {
		return new NavigationHandler[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return parseHandler(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newHandlerArray(size);
	}
}
