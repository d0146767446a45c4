package com.lanmetra.util.hash;

import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Helper class for taking md5 or sha 1 hashes.
 */
public class HashGenerator {
	/**
	 * Takes md5 of InputStream and returns as a String.
	 */
	public static String md5OfStream(InputStream stream) {
		String mdString = null;
		try {
			// Reads in 1 KB chunks and hashes only the first count bytes of each read.
			byte data[] = new byte[1024];

			MessageDigest md5 = MessageDigest.getInstance("MD5");
			int count;

			while ((count = stream.read(data)) != -1) {
				md5.update(data, 0, count);
			}
			// Any exception from reading, closing or hashing is logged, and null is returned.
			stream.close();

			byte[] md5Bin = md5.digest();
			mdString = bytesToHex(md5Bin);

		} catch (Exception e) {
			Log.e("HashGenerator", "Error hashing text: " + e.toString());
		}

		return mdString;
	}

	/**
	 * Takes SHA-1 of text and returns as a String.
	 */
	public static String sha1OfText(String text) {
		String mdString = null;
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			// ISO-8859-1 gives one byte per char, so text.length() equals the byte count.
			sha1.update(text.getBytes("iso-8859-1"), 0, text.length());
			byte[] sha1BytesOfText = sha1.digest();

			mdString = bytesToHexNibbles(sha1BytesOfText);

		} catch (Exception e) {
			Log.e("HashGenerator", "Error hashing text: " + e.toString());
		}

		return mdString;
	}

	// -- PRIVATE HELPER METHODS ------------------------------------------------

	/**
	 * Converts array of bytes to a hex representation.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 forces three hex digits, and dropping the first keeps a zero-padded
				// pair. For example, 0x0A gives "10a", then "0a".
				hexString.append(Integer.toString(
						(bytes[i] & 0xFF) + 0x100, 16).substring(1));
		}

		return hexString.toString();
	}

	/**
	 * Converts array of bytes to a hex representation by converting each byte
	 * into nibbles, so 4-bit words instead of every byte.
	 */
	private static String bytesToHexNibbles(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int nbl = -1;

			for (int j = 0; j < 2; j++) {
				if (j == 0) {
					// The mask clears the sign bits added by promotion, so byte 0xF3 gives 0xF.
					nbl = (bytes[i] >>> 4) & 0x0F;
				} else {
					nbl = bytes[i] & 0x0F;
				}

				// 48 is '0' and 87 + 10 is 'a', so 11 becomes 'b'.
				if ((nbl >= 0) && (nbl <= 9))
					hexString.append((char) (48 + nbl));
				else
					hexString.append((char) (87 + nbl));
			}
		}

		return hexString.toString();
	}
}
