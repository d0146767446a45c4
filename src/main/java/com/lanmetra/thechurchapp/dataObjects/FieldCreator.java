/*
 * Parcel creator that builds plain Field objects and Field arrays, with the untyped Creator
 * methods calling the typed ones.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

final class FieldCreator implements Parcelable.Creator {

	public Field readField(Parcel source) {
		return new Field(source);
	}

	public Field[] newFieldArray(int size) {
		return new Field[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readField(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newFieldArray(size);
	}

}
