/*
 * Distance buckets whose labels serve both as display text and as the parceled form of a category.
 */
package com.lanmetra.thechurchapp.handlers.location;

public enum DistanceCategory {
	/**
	 * Declaration order matters: Location compares categories by ordinal when no position is
	 * known.
	 */
	Within10Miles("Within 10 Miles"), Within20Miles("Within 20 Miles"), MoreThan20Miles(
			"More Than 20 Miles"), Unknown("");

	private final String label;

	private DistanceCategory(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	public static DistanceCategory getDefaultCategory() {
		return Unknown;
	}

	/**
	 * An unmatched or null label falls back to Unknown, whose label is empty.
	 */
	public static DistanceCategory fromLabel(String label) {
		if (label != null) {
			for (DistanceCategory c : DistanceCategory.values()) {
				if (c.label.equals(label)) {
					return c;
				}
			}
		}

		return DistanceCategory.getDefaultCategory();
	}

}
