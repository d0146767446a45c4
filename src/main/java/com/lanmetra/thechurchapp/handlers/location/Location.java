/*
 * Holds one place record: a name, up to three address lines, coordinates, a distance category and
 * a list of extra display fields. It is filled by the XML listeners and LocationParser, passed
 * between fragments as a Parcelable, and sorted and labeled against the device position held by
 * LocationUtils. A LocationUtils latitude of -1.0 is treated as no position, and distances are in
 * miles.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanmetra.thechurchapp.dataObjects.DirectionsField;
import com.lanmetra.thechurchapp.dataObjects.Field;
import com.lanmetra.util.LocationUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Location implements Parcelable, Comparable {
	public String name;
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	private ArrayList extraFields;
	private double latitude;
	private double longitude;
	private DistanceCategory category = DistanceCategory.Unknown;

	/**
	 * Rebuilds instances through the Parcel constructor, which must read fields in exactly the
	 * order writeToParcel writes them, or values shift into the wrong fields.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Location createFromParcel(Parcel source) {
			return new Location(source);
		}

		public Location[] newArray(int size) {
			return new Location[size];
		}
	};

	public Location() {
		extraFields = new ArrayList();
	}

	Location(Parcel in) {
		this.name = in.readString();
		this.addressLine1 = in.readString();
		this.addressLine2 = in.readString();
		this.addressLine3 = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		// The category travels as its label; Unknown's empty label maps back to Unknown through
		// the fallback in fromLabel.
		this.category = DistanceCategory.fromLabel(in.readString());
		extraFields = new ArrayList();
		in.readTypedList(extraFields, Field.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(addressLine1);
		dest.writeString(addressLine2);
		dest.writeString(addressLine3);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(category.toString());
		dest.writeTypedList(extraFields);
	}

	public double distanceTo(double latitude, double longitude) {
		return LocationUtils.distanceBetweenLocationsInMiles(this.latitude,
				this.longitude, latitude, longitude);
	}

	@Override
	public int compareTo(Object another) {
		return this.compareByDistance((Location) another);
	}

	/**
	 * Orders by exact distance from the current position when one is known, otherwise by category
	 * ordinal; for example Within10Miles (0) minus MoreThan20Miles (2) gives -2, so nearer buckets
	 * come first and Unknown (3) comes last.
	 */
	public int compareByDistance(Location another) {
		int delta = 0;

		if (LocationUtils.getInstance().getLatitude() != -1.0) {
			double myLatitude = LocationUtils.getInstance().getLatitude();
			double myLongitude = LocationUtils.getInstance().getLongitude();
			// The exact distances are compared, so 3.4 miles comes after 2.9 miles.
			delta = Double.compare(this.distanceTo(myLatitude, myLongitude), another
					.distanceTo(myLatitude, myLongitude));
		} else {
			// have no actual location
			// -- compare category ordinals
			delta = this.category.ordinal() - another.getCategory().ordinal();
		}

		return delta;
	}

	public DistanceCategory getCategory() {
		return this.category;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setCategory(DistanceCategory category) {
		this.category = category;
	}

	/**
	 * Fills the first empty slot of three; null lines are skipped, and a fourth line is only
	 * logged, not stored.
	 */
	public void addAddressLine(String line) {
		if (line != null) {
			if (this.addressLine1 == null) {
				this.addressLine1 = line;
			} else if (this.addressLine2 == null) {
				this.addressLine2 = line;
			} else if (this.addressLine3 == null) {
				this.addressLine3 = line;
			} else {
				Log.e("Location",
						"Attempt to add more than three address lines");
			}
		}
	}

	/**
	 * Inserts at the front, so a field added during the XML parse ends up ahead of the directions
	 * field and the generic fields that LocationParser appends afterwards.
	 */
	public void addField(String name, String value) {
		Field extraField = new Field();
		extraField.name = name;
		extraField.value = value;

		this.extraFields.add(0, extraField);
	}

	public void addFields(List fields) {
		this.extraFields.addAll(fields);
	}

	public List getExtraFields() {
		if (this.extraFields == null) {
			this.extraFields = new ArrayList();
		}
		return this.extraFields;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * A zero in either coordinate counts as no coordinates, which keeps the directions field off
	 * locations without parsed coordinates.
	 */
	public boolean hasCoordinates() {
		return (latitude != 0 && longitude != 0);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The boundaries belong to the lower bucket: 10.0 gives Within10Miles, 10.01 gives
	 * Within20Miles, 20.5 gives MoreThan20Miles, and a negative value such as -1 gives Unknown.
	 */
	public DistanceCategory categoryForDistance(double distance) {
		if (distance >= 0 && distance <= 10.00) {
			return DistanceCategory.Within10Miles;
		} else if (distance > 10.00 && distance <= 20.00) {
			return DistanceCategory.Within20Miles;
		} else if (distance > 20.00) {
			return DistanceCategory.MoreThan20Miles;
		}

		return DistanceCategory.Unknown;
	}

	/**
	 * Builds a route link from the current position when one is known; otherwise builds a geo URI
	 * that only centers the place at zoom level 16.
	 */
	public Uri getDirectionsUri() {
		Uri mapUri;

		if (LocationUtils.getInstance().getLatitude() != -1.0) {
			// have actual location -- get directions
			double myLatitude = LocationUtils.getInstance().getLatitude();
			double myLongitude = LocationUtils.getInstance().getLongitude();

			// Locale.US keeps '.' as the decimal separator in the %f coordinates; the encoded
			// single-line address goes before the '@' and the exact coordinates after it.
			String mapUrl = String.format(Locale.US,
					"http://maps.google.com/maps?saddr=%f,%f&daddr=%s@%f,%f",
					myLatitude, myLongitude,
					URLEncoder.encode(getSingleLineAddress()), latitude,
					longitude);

			Log.d("Location", "Google Maps Uri: " + mapUrl);
			mapUri = Uri.parse(mapUrl);
		} else {
			// just navigate to geocoded location
			Log.d("Location", "Google Maps Uri: geo:" + latitude + ","
					+ longitude + "?z=16");
			mapUri = Uri.parse("geo:" + latitude + "," + longitude + "?z=16");
		}

		return mapUri;
	}

	/**
	 * Appends the link at the end of the extra fields, and only when both coordinates are
	 * non-zero.
	 */
	public void addDirections() {
		// add a directions field
		if (this.hasCoordinates()) {
			Uri directionsUri = getDirectionsUri();
			DirectionsField field = new DirectionsField();
			field.setUri(directionsUri.toString());
			this.extraFields.add(field);
		}
	}

	public String getFormattedAddress() {
		// Using \n requires a multi-line text layout.
		return formatAddress("\n", " ");
	}

	public String getSingleLineAddress() {
		return formatAddress(" ", " ");
	}

	/**
	 * Joins line1, a delimiter, line2, a delimiter and line3, then trims, so missing lines leave
	 * no whitespace at the edges: with only line1 "12 Main St" the "\n" form yields "12 Main St",
	 * and with only line2 "X" it yields "X".
	 */
	private String formatAddress(String line1Delimiter, String line3Delimiter) {
		String formattedAddress;

		String line1 = "";
		if (this.addressLine1 != null) {
			line1 = this.addressLine1;
		}

		String line2 = "";
		if (this.addressLine2 != null) {
			line2 = this.addressLine2;
		}

		String line3 = "";
		if (this.addressLine3 != null) {
			line3 = this.addressLine3;
		}

		if (line1Delimiter == null) {
			line1Delimiter = "";
		}
		if (line3Delimiter == null) {
			line3Delimiter = "";
		}

		formattedAddress = String.format("%s%s%s%s%s", line1, line1Delimiter,
				line2, line3Delimiter, line3);

		formattedAddress = formattedAddress.trim();

		return formattedAddress;
	}

	public String getAddressLine1() {
		return this.addressLine1;
	}

	public String getAddressLine2() {
		return this.addressLine2;
	}

	public boolean hasAddress() {
		boolean result = false;

		result = (this.addressLine1 != null || this.addressLine2 != null || this.addressLine3 != null);

		return result;
	}

	/**
	 * Returns -1.0 when no position is known; the nearby list shows no distance for negative
	 * values.
	 */
	public double getDistance() {
		if (LocationUtils.getInstance().getLatitude() != -1.0) {
			return distanceTo(LocationUtils.getInstance().getLatitude(), LocationUtils.getInstance().getLongitude());
		} else {
			return -1.0;
		}
	}

}
