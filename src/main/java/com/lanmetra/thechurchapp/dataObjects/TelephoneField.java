/*
 * Handler field that adds the phone number shown and dialled by the adapter.
 */
package com.lanmetra.thechurchapp.dataObjects;

public class TelephoneField extends HandlerField {

	public String number;

	@Override
	public String toString() {
		return String.format("%s Number: %s", super.toString(), number);
	}

}
