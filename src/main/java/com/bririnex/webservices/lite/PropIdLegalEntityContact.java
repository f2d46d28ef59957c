package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * Companies in the deeds office database
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdLegalEntityContact {
	/**
	 * Initializes a new instance of the <code>PropIdLegalEntityContact</code>
	 * class.
	 */
	public PropIdLegalEntityContact() {
	}

	/**
	 * Initializes a new instance of the <code>PropIdLegalEntityContact</code>
	 * class.
	 * 
	 * @param CompanyName
	 *            The name of the company
	 * @param RegistrationNumber
	 *            Registration number of the company
	 */
	public PropIdLegalEntityContact(String CompanyName,
			String RegistrationNumber) {
		// Both values are stored as given, with no trimming or validation.
		this.CompanyName = CompanyName;
		this.RegistrationNumber = RegistrationNumber;
	}

	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public String CompanyName;

	@Serialize(order = 1, nullStyle = NullStyle.NIL)
	public String RegistrationNumber;

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			// Null or any other type returns false here.
			if (!(obj instanceof PropIdLegalEntityContact))
				return false;
			// Skipped because the superclass is Object, whose equals rejects every distinct
			// instance.
			if (PropIdLegalEntityContact.class.getSuperclass() != Object.class) {
				if (!super.equals(obj)) {
					return false;
				}
			}
			PropIdLegalEntityContact temp = (PropIdLegalEntityContact) obj;
			if (!EqualsUtil.areEqual(this.CompanyName, temp.CompanyName))
				return false;
			if (!EqualsUtil.areEqual(this.RegistrationNumber,
					temp.RegistrationNumber))
				return false;
		}
		return true;
	}
}
