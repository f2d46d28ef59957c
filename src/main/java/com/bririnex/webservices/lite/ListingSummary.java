/*
 * A serializable record of one listing, with nine public fields written in the order given by each
 * field's Serialize order value, 0 through 8, under the class-level namespace. It is built either
 * empty, keeping the FeedOutType and ListingState defaults, or with all nine values at once. It
 * compares by value across every field.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.UUID;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ListingSummary {
	/**
	 * Boxed, unlike FeedId, so an absent id can be held as null; the reference fields here carry
	 * nullStyle NIL, while the primitive and enum fields set no null style.
	 */
	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public Integer ListingId;

	@Serialize(order = 1)
	public int FeedId;

	@Serialize(order = 2, nullStyle = NullStyle.NIL)
	public String FeedName;

	@Serialize(order = 3)
	public FeedOutType FeedOutType = com.bririnex.webservices.lite.FeedOutType.Property24;

	@Serialize(order = 4, nullStyle = NullStyle.NIL)
	public UUID ImageGuid;

	@Serialize(order = 5)
	public boolean IsChecked;

	@Serialize(order = 6, nullStyle = NullStyle.NIL)
	public String ListingUrl;

	@Serialize(order = 7, nullStyle = NullStyle.NIL)
	public String ListingNumber;

	@Serialize(order = 8)
	public ListingState ListingState = com.bririnex.webservices.lite.ListingState.Listed;

	public ListingSummary() {
	}

	/**
	 * Assigns every field, so the FeedOutType and ListingState defaults are replaced by the
	 * arguments, even by null.
	 */
	public ListingSummary(Integer ListingId, int FeedId, String FeedName, FeedOutType FeedOutType, UUID ImageGuid, boolean IsChecked, String ListingUrl, String ListingNumber, ListingState ListingState) {
		this.ListingId = ListingId;
		this.FeedId = FeedId;
		this.FeedName = FeedName;
		this.FeedOutType = FeedOutType;
		this.ImageGuid = ImageGuid;
		this.IsChecked = IsChecked;
		this.ListingUrl = ListingUrl;
		this.ListingNumber = ListingNumber;
		this.ListingState = ListingState;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof ListingSummary)) {
			return false;
		}

		// ListingSummary extends Object directly, so this condition is false here and super.equals
		// is not consulted.
		if (ListingSummary.class.getSuperclass() != Object.class && !super.equals(o)) {
			return false;
		}

		// Fields are compared one at a time in declaration order, and the first mismatch returns
		// false. A null argument has already failed the instanceof test, and FeedId and IsChecked
		// are boxed when passed to areEqual.
		ListingSummary that = (ListingSummary) o;
		if (!EqualsUtil.areEqual(this.ListingId, that.ListingId)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.FeedId, that.FeedId)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.FeedName, that.FeedName)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.FeedOutType, that.FeedOutType)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.ImageGuid, that.ImageGuid)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.IsChecked, that.IsChecked)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.ListingUrl, that.ListingUrl)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.ListingNumber, that.ListingNumber)) {
			return false;
		} else if (!EqualsUtil.areEqual(this.ListingState, that.ListingState)) {
			return false;
		}

		return true;
	}
}
