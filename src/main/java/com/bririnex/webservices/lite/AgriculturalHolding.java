/*
 * Deeds-office description for an agricultural holding. It adds a holding name, a number and a
 * portion, all as strings, to what DeedsOfficeDescription holds. equals needs both the inherited
 * part and all three strings to match.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class AgriculturalHolding extends DeedsOfficeDescription {

	@Serialize(nullStyle = NullStyle.NIL, order = 0)
	public String HoldingName;
	@Serialize(nullStyle = NullStyle.NIL, order = 1)
	public String HoldingNumber;
	@Serialize(nullStyle = NullStyle.NIL, order = 2)
	public String Portion;

	public AgriculturalHolding() {
	}

	public AgriculturalHolding(String HoldingName, String HoldingNumber, String Portion) {
		this.HoldingName = HoldingName;
		this.HoldingNumber = HoldingNumber;
		this.Portion = Portion;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AgriculturalHolding))
			return false;

		// DeedsOfficeDescription is the superclass, so super.equals runs first, and a mismatch
		// there returns false before the holding fields are checked.
		if (AgriculturalHolding.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		AgriculturalHolding that = (AgriculturalHolding) o;

		if (!EqualsUtil.areEqual(this.HoldingName, that.HoldingName))
			return false;
		if (!EqualsUtil.areEqual(this.HoldingNumber, that.HoldingNumber))
			return false;
		if (!EqualsUtil.areEqual(this.Portion, that.Portion))
			return false;

		return true;
	}
}
