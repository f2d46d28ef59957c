/*
 * Buyer profile that adds a financial status to the fields of BuyerTenantBaseProfile. equals
 * requires both the base part and the status to match.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class BuyerProfile extends BuyerTenantBaseProfile {

	@Serialize(nullStyle = NullStyle.NIL, order = 0)
	public FinancialStatus FinancialStatus;

	public BuyerProfile() {
	}

	public BuyerProfile(FinancialStatus FinancialStatus) {
		this.FinancialStatus = FinancialStatus;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BuyerProfile))
			return false;

		// The superclass is BuyerTenantBaseProfile, so super.equals decides first.
		if (BuyerProfile.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		BuyerProfile that = (BuyerProfile) o;

		if (!EqualsUtil.areEqual(this.FinancialStatus, that.FinancialStatus))
			return false;

		return true;
	}
}
