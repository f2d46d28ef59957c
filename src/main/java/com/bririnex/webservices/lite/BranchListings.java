/*
 * Groups the listing summaries of one branch under that branch's id. equals matches on the id and
 * on the whole listing list.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class BranchListings {

	@Serialize(order = 0)
	public int BranchId;
	/**
	 * Each element is written under the ListingSummary item name in the service namespace.
	 */
	@Serialize(itemName = "ListingSummary", itemType = ListingSummary.class, itemNamespace = "https://www.bririnex.com/v2", nullStyle = NullStyle.NIL, order = 1)
	public ArrayList<ListingSummary> Listings;

	public BranchListings() {
	}

	public BranchListings(int BranchId, ArrayList<ListingSummary> Listings) {
		this.BranchId = BranchId;
		this.Listings = Listings;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BranchListings))
			return false;

		// The superclass is Object, so super.equals is skipped.
		if (BranchListings.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		BranchListings that = (BranchListings) o;

		if (!EqualsUtil.areEqual(this.BranchId, that.BranchId))
			return false;
		if (!EqualsUtil.areEqual(this.Listings, that.Listings))
			return false;

		return true;
	}
}
