/*
 * Branch record with an id, a name and a checked flag. equals compares all three, so the same
 * branch with a different IsChecked value is not equal.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class BranchSummary {

	@Serialize(order = 0)
	public int BranchId;
	@Serialize(nullStyle = NullStyle.NIL, order = 1)
	public String Name;
	/**
	 * This is a primitive, so it is false after the no-arg constructor.
	 */
	@Serialize(order = 2)
	public boolean IsChecked;

	public BranchSummary() {
	}

	public BranchSummary(int BranchId, String Name, boolean IsChecked) {
		this.BranchId = BranchId;
		this.Name = Name;
		this.IsChecked = IsChecked;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BranchSummary))
			return false;

		if (BranchSummary.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		BranchSummary that = (BranchSummary) o;

		if (!EqualsUtil.areEqual(this.BranchId, that.BranchId))
			return false;
		if (!EqualsUtil.areEqual(this.Name, that.Name))
			return false;
		if (!EqualsUtil.areEqual(this.IsChecked, that.IsChecked))
			return false;

		return true;
	}
}
