/*
 * Handler field that carries an email address, body and subject, each filled by one of the email
 * parser's listeners.
 */
package com.lanmetra.thechurchapp.dataObjects;

public class EmailField extends HandlerField {
	public String address;

	public String body;

	public String subject;

	@Override
	public String toString() {
		return String.format("%s Address: %s Body: %s Subject %s", super.toString(), address, body, subject);
	}
}
