/*
 * Carries a company name and a registration number as two serializable fields. equals treats two
 * instances as equal when both fields match.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class LegalEntityContact {
	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public String CompanyName;
	@Serialize(order = 1, nullStyle = NullStyle.NIL)
	public String RegistrationNumber;

	public LegalEntityContact() {
	}

	/**
	 * Both values are assigned exactly as passed, with no checks for null or empty strings.
	 */
	public LegalEntityContact(String CompanyName, String RegistrationNumber) {
		this.CompanyName = CompanyName;
		this.RegistrationNumber = RegistrationNumber;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof LegalEntityContact)) return false;
		// The superclass is Object, so this condition is false and the branch never runs.
		if (LegalEntityContact.class.getSuperclass() != Object.class) {
			if (!super.equals(obj))
				return false;
		}
		LegalEntityContact rhs = (LegalEntityContact) obj;
		// CompanyName is compared first, and && skips RegistrationNumber when the names differ.
		return EqualsUtil.areEqual(this.CompanyName, rhs.CompanyName) 
		    && EqualsUtil.areEqual(this.RegistrationNumber, rhs.RegistrationNumber);
	}
}
