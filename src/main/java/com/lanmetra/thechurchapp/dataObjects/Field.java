/*
 * Parcelable name and value pair that serves as the base class of the other field types here.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class Field implements Parcelable {

	/**
	 * Reads back a plain Field holding only a name and a value.
	 */
	public static final Parcelable.Creator CREATOR = new FieldCreator();

	public String name;
	public String value;

	public Field() {
		// does nothing
	}

	/**
	 * Must read in the same order that writeToParcel writes: name first, then value.
	 */
	Field(Parcel source) {
		name = source.readString();
		value = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return String.format("Name: %s Value: %s", name, value);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

}
